/*
 * Looks up resource IDs by name and type in the app's own package, caching the application package
 * name and Resources in static fields on first use. Every lookup first calls isInit, so any method
 * can be the first call, but later contexts never replace the cache. Single IDs come from
 * Resources.getIdentifier, which returns 0 for unknown names. getStyleableArray reads int arrays
 * from the generated R class by reflection.
 */
package com.obvanix.utils.SystemUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvanix.utils.LogUtils.PDLog;

import java.io.InputStream;
import java.lang.reflect.Field;

public class PDResloadUtil{
    /**
     * Holds the values of the application context, not those of whatever context is passed in.
     */
    private static String mPackageName;
    private static Resources mResources;

    private static boolean isInited = false;

    public static void init(Context context) {
        mPackageName = context.getApplicationContext().getPackageName();
        mResources = context.getApplicationContext().getResources();
        isInited = true;
    }

    /**
     * Initialises only on the first call; a different context passed later is ignored.
     */
    public static void isInit(Context context)
    {
        if(!isInited)
            init(context);
    }
    public static int getLayout(Context _context,String LayoutName)
    {
        isInit(_context);
        return mResources.getIdentifier(LayoutName, "layout",mPackageName);
    }

    public static int getDrawable(Context _context,String DrawableName)
    {
        isInit(_context);
        return mResources.getIdentifier(DrawableName, "drawable",mPackageName);
    }

    public static int getString(Context _context, String StringName)
    {
        isInit(_context);
        return mResources.getIdentifier(StringName, "string",mPackageName);
    }

    public static int getId(Context _context, String idName)
    {
        isInit(_context);
        return mResources.getIdentifier(idName, "id",mPackageName);
    }

    public static int getStyle(Context _context, String styleName)
    {
        isInit(_context);
        return mResources.getIdentifier(styleName, "style",mPackageName);
    }

    public static int getArray(Context _context, String arrayName)
    {
        isInit(_context);
        return mResources.getIdentifier(arrayName, "array",mPackageName);
    }

    public static int getColor(Context _context, String colorName)
    {
        isInit(_context);
        return mResources.getIdentifier(colorName, "color",mPackageName);
    }

    public static int getDimen(Context _context, String dimenName)
    {
        isInit(_context);
        return mResources.getIdentifier(dimenName, "dimen",mPackageName);
    }

    public static int getAnim(Context _context, String animName)
    {
        isInit(_context);
        return mResources.getIdentifier(animName, "anim",mPackageName);
    }

    /**
     * Decodes the resource with this ID (not a name) as a raw stream into an RGB_565 bitmap, two
     * bytes per pixel with no alpha. It uses the passed context's resources rather than the cache,
     * and returns null if the data cannot be decoded.
     */
    public static Bitmap GetBitmapByName(Context _context, int ResID) {
        isInit(_context);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        InputStream is = _context.getResources().openRawResource(ResID);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        return bitmap;
    }

    public static int getRaw(Context _context, String rawName)
    {
        isInit(_context);
        return mResources.getIdentifier(rawName, "raw",mPackageName);
    }

    public static int getStyleable(Context _context, String ArrayName)
    {
        isInit(_context);
        return mResources.getIdentifier(ArrayName, "styleable",mPackageName);
    }

    /**
     * A styleable attribute set is an int array, which getIdentifier cannot return as a single
     * int, so this reads it from the R class instead.
     */
    public static int[] getStyleableArray(Context context, String resName){
        isInit(context);
        return getResourceIDsByName(context, resName, "styleable", mPackageName);
    }
    /**
     * @param context      获取数据的上下文
     * @param name         获取数据的名字
     * @param defType      获取数据的类型
     * @param packageName  获取数据的包名
     * @return             数据id的数组
     */
    private static int[] getResourceIDsByName(Context context, String name, String defType,
                                              String packageName) {
        isInit(context);
        int[] arrays = null;
        try {
            // Loads the package's generated R class and scans its nested classes for the one whose
            // binary name is split by "$" into the R class name and defType, such as packageName +
            // ".R$styleable".
            Class<?> cl = Class.forName(packageName + ".R");//得到class  .R文件的class。
            Class<?>[] CLS = cl.getClasses();//得到内部类。
            Class<?> cls = null;
            for(int i = 0; i < CLS.length; i++){
                String[] str = CLS[i].getName().split("\\$");//通过$来区分出内部类。
                if(str.length >= 2 && str[1].equals(defType)){//找到对应的内部类，名字，与内部类名字defType。
                    cls = CLS[i];
                    break;
                }
            }
            if (cls != null) {//当找到类时确保得到对应的id值
                // The field is static, so the argument to get is ignored. A missing field, or one
                // that is not int[], throws; the exception is logged and the result stays null.
                Field field = cls.getField(name);
                arrays = (int[]) field.get(name);
            }


        } catch (Exception e) {
            PDLog.e(e);
        }

        // Null when the R class, the nested class or the field is not found.
        return arrays;
    }
}
