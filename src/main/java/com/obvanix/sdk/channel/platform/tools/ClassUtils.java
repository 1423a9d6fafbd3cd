/*
 * Invokes methods, reads public fields and creates objects by class name through Java reflection,
 * turning checked reflection failures into a null or false result after printing or logging them.
 * Each call resolves its class with Class.forName on the given name, so the class must be loadable
 * by the caller's class loader. The methods that build a fresh instance through newInstance need
 * an accessible no-argument constructor, and a failing or missing one ends the call with the
 * default result.
 */
package com.obvanix.sdk.channel.platform.tools;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ClassUtils {
    public static Object invokeMethod(String className, String methodName, Object[] parameter,
                                      Class<?>... parameterTypes) {
        Object mObject = null;
        try {
			// A new instance is created on every call and the method runs on it, so any state it
			// sets is lost afterwards. getDeclaredMethod only finds methods declared on this exact
			// class, not inherited ones, and a non-public one fails the invoke with
			// IllegalAccessException, which is caught and yields null.
			Class<?> csClass = Class.forName(className);
			Object mCsHandler = csClass.newInstance();
			Method mMethod = csClass.getDeclaredMethod(methodName, parameterTypes);
			// An exception thrown inside the target arrives wrapped as InvocationTargetException
			// and is swallowed, and a void method also returns null, so null alone does not tell
			// success from failure.
			mObject = mMethod.invoke(mCsHandler, parameter);

        } catch (ClassNotFoundException e) {
        	e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
        return mObject;
    }
    
    public static Object invokeMethodOnExistObject(Object ob,String className, String methodName, Object[] parameter,
            Class<?>... parameterTypes) {
		Object mObject = null;
		try {
			// A null target only logs and returns null; className must name the class that
			// declares the method, which can be a superclass of the runtime type of ob.
			if(ob == null)
			{
				PlatformLog.d("invokeMethodOnExistObject: ["+ob +"] is null");
			}else {
				Class<?> csClass = Class.forName(className);
				Method mMethod = csClass.getDeclaredMethod(methodName, parameterTypes);
				mObject = mMethod.invoke(ob, parameter);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return mObject;
    }

    /**
     * one static invoke method with reflect
     *      className : the class holding the static method
     *      methodName : the static method name
     *
     * return : the method's result, or null if it has none or the call fails
     * */
    public static Object invokeStaticMethod(String className, String methodName, Object[] parameter,
                                      Class<?>... parameterTypes) {
        Object mObject = null;
        try {
            Class<?> csClass = Class.forName(className);

            Method mMethod = csClass.getDeclaredMethod(methodName, parameterTypes);
            // The null receiver works because the method is static; Method.invoke with a null
            // receiver on an instance method throws NullPointerException, which none of these
            // handlers catch.
            mObject = mMethod.invoke(null, parameter);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return mObject;
    }
    
    
    public static Boolean findMethod(String className, String methodName, Object[] parameter,
                                      Class<?>... parameterTypes) {
        Boolean hasFindMethod = false;
        try {
			Class<?> csClass = Class.forName(className);

			Object mCsHandler = csClass.newInstance();
			// getDeclaredMethod throws instead of returning null when the method is absent, so
			// false comes from the catch, which also takes any failure of the instantiation above.
			Method mMethod = csClass.getDeclaredMethod(methodName, parameterTypes);
			if(mMethod!=null)
			{
				hasFindMethod = true;
			}

        } catch (Exception e) {

        	PlatformLog.d("Class["+className +"]:method : ["+methodName +"] didn't find!");
		}
        return hasFindMethod;
    }
    
    public static Object getStaticField(String className,String FieldName) {
		Object mObject = null;
		try {
			
			Class<?> csClass = Class.forName(className);
			Object mCsHandler = csClass.newInstance();
			// getField sees only public fields, inherited ones included; for a static field the
			// instance handed to get is ignored, and any failure logs and leaves null.
			Field field = csClass.getField(FieldName);
			mObject = field.get(mCsHandler);

		} catch (Exception e) {
			
			PlatformLog.d("Class["+className +"]:FieldName : ["+FieldName +"] didn't find!");
		}
		return mObject;
    }

    /**
     * @param NewclassName ;
     *           package prefix of the class to create, the class is NewclassName.puginName
     * @param BaseClassName ;
     *           class created instead when NewclassName.puginName can not be found
     *
     *
     * */
    public static Object createNewInstance(String NewclassName,String BaseClassName, String puginName ) {
		Object mObject = null;

		String classname = null;
		try {
			// Example: NewclassName "a.b" with puginName "Pay" first tries "a.b.Pay"; if that
			// class can't be loaded, BaseClassName is used instead.
			classname = NewclassName +"."+puginName;
			Class.forName(classname);
		} catch (Exception e) {
			PlatformLog.d("fun[+"+puginName +"] Class["+NewclassName +"]: didn't find!,use default ["+BaseClassName+"]");
			classname = BaseClassName;
		}

		try {

			Class<?> CsAccessClass = Class.forName(classname);
			// Returns null, after logging, when even the chosen class can't be loaded or
			// constructed.
			mObject = CsAccessClass.newInstance();
		} catch (Exception e) {
			PlatformLog.e(e);
			PlatformLog.e("can not create ["+puginName+"] iml");
		}
		return mObject;
    }
}
