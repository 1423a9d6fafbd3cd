/*
 * Turns UI page views and button actions into "event" log lines sent to the upload server. Every
 * public helper ends in printEventLog. printEventLog returns without sending when the context is
 * null. Otherwise it builds the text with LogUtils.getEventContent and posts it through
 * MBILogManager.sendHttpLog under the type "event". Page helpers pass event time "0" with an empty
 * code and detail. Action helpers pass "0" and a fixed three-letter code. Only action_A_Goods_Buy
 * puts its argument into the detail.
 */
package com.obvanix.sdk.mbi.manager;

import android.content.Context;

import com.obvanix.sdk.mbi.log.MBILog;
import com.obvanix.sdk.mbi.util.LogUtils;

public class CMBILogManager {

	private static MBILog log = MBILog.getInstance();

	/**
	 * Logs an error and returns false for a null context, so the caller builds and sends nothing;
	 * any non-null context passes.
	 */
	private static boolean check(Context context) {
		boolean b = true;
		if (context == null) {
			log.e("printLog context is null");
			b = false;
		}
		return b;
	}

	/**
	 * Public, so other code can send its own codes. MBIInit sends code 110001 through it from its
	 * startup callback.
	 */
	public static void printEventLog(Context context, String eventtime,
			String eventcode, String eventdetail) {
		if (check(context)) {
			String msgcontent = LogUtils.getEventContent(context, eventtime,
					eventcode, eventdetail);
			MBILogManager.sendHttpLog(context, "event", msgcontent);
		}
	}

	/**
	 * All ten page helpers pass the same arguments ("0", "", ""), so the arguments alone do not
	 * tell which page was opened.
	 */
	public static void page_A_Login(Context context) { //MDL登陆面板
		printEventLog(context, "0", "", "");
	}

	public static void page_A_Register(Context context) { //MKS注册面板：从登录MDL进入
		printEventLog(context, "0", "", "");
	}

	public static void page_A_Goods(Context context) { //MGM商品面板
		printEventLog(context, "0", "", "");
	}

	public static void page_A_Server(Context context) { //MFW服务面板：主要是客户服务
		printEventLog(context, "0", "", "");
	}

	public static void page_B_Payway1(Context context) { //MCF充值选择
		printEventLog(context, "0", "", "");
	}

	public static void page_B_Payway2(Context context) { //MSJ 手机充值：MSJ手机卡充值；MYX游戏卡充值
		printEventLog(context, "0", "", "");
	}

	public static void page_B_PhoneCard(Context context) { //MPX 手机卡面板
		printEventLog(context, "0", "", "");
	}

	public static void page_B_GameCard(Context context) { //MYX 游戏卡面板
		printEventLog(context, "0", "", "");
	}

	public static void page_B_RechargeRecord(Context context) { //MJL充值记录
		printEventLog(context, "0", "", "");
	}
	
	public static void page_B_FeedbackQuery(Context context) { //MYF反馈查询
		printEventLog(context, "0", "", "");
	}
	
	/**
	 * The action helpers below pass event time "0", the code shown in their trailing comment, and
	 * an empty detail.
	 */
	public static void action_A_Login_Login(Context context) { //action?登陆页-登陆-MDL
		printEventLog(context, "0", "MDL", "");
	}

	public static void action_A_Login_OneKeyRegister(Context context) { //action?登陆页-一键注册-MKS
		printEventLog(context, "0", "MKS", "");
	}

	public static void action_A_Login_SINA(Context context) { //action?登陆页-新浪微博-MWB
		printEventLog(context, "0", "MWB", "");
	}

	public static void action_A_Login_QQ(Context context) { //action?登陆页-QQ-MQQ
		printEventLog(context, "0", "MQQ", "");
	}
	
	public static void action_A_Login_ForgetPswd(Context context) { //action?登陆页-忘记密码-MWJ
		printEventLog(context, "0", "MWJ", "");
	}
	
	public static void action_A_Login_Close(Context context) { //action?登陆页-关闭-MGB
		printEventLog(context, "0", "MGB", "");
	}

	public static void action_A_Register_UserRegister(Context context) { //action?注册页-注册-MYH
		printEventLog(context, "0", "MYH", "");
	}

	public static void action_A_Register_PhoneRegister(Context context) { //action?注册页-手机注册-MSJ
		printEventLog(context, "0", "MSJ", "");
	}

	public static void action_A_Register_AuthCode(Context context) { //action?注册页-获取验证码-MYZ
		printEventLog(context, "0", "MYZ", "");
	}

	public static void action_A_Register_IntoGame(Context context) { //action?注册页-进入游戏-MJR
		printEventLog(context, "0", "MJR", "");
	}

	public static void action_A_Register_IntoGame_2(Context context) { //action?注册页-成功注册并进入游戏-MZC
		printEventLog(context, "0", "MZC", "");
	}
	
	public static void action_A_Register_UserEditText(Context context) { //action?注册页-用户名输入-MZH
		printEventLog(context, "0", "MZH", "");
	}

	public static void action_A_Register_Back(Context context) { //action?注册页-返回-MFH
		printEventLog(context, "0", "MFH", "");
	}

	/**
	 * Uses the same code MDL as action_A_Login_Login, so the two helpers send identical arguments.
	 */
	public static void action_A_Register_Login(Context context) { //action?注册页-登陆-MDL
		printEventLog(context, "0", "MDL", "");
	}

	/**
	 * Passes the purchased item id as the event detail. A null id reaches LogUtils.getEventContent
	 * unchanged.
	 */
	public static void action_A_Goods_Buy(Context context, String id) { //action?商品页-购买-MGM；id为购买商品id
		printEventLog(context, "0", "MGM", id);
	}

	public static void action_A_Goods_RechargeRecord(Context context) { //action?商品页-充值记录-MJL
		printEventLog(context, "0", "MJL", "");
	}

	public static void action_A_Server_Question(Context context, String id) { //action?服务－常见问题-MWT
		printEventLog(context, "0", "MWT", "");
	}

	public static void action_A_Server_Feedback(Context context) { //action?服务-意见反馈-MFK
		printEventLog(context, "0", "MFK", "");
	}

	public static void action_A_Server_IM(Context context) { //action?服务-建议/投诉(网页IM)-MIM
		printEventLog(context, "0", "MIM", "");
	}

	public static void action_A_Server_TEL(Context context) { //action?服务-电话客服-MDH
		printEventLog(context, "0", "MDH", "");
	}

	public static void action_A_Server_BBS(Context context) { //action?服务-论坛-MLT
		printEventLog(context, "0", "MLT", "");
	}

	/**
	 * Shares the code MJR with action_A_Register_IntoGame, so both send the same arguments.
	 */
	public static void action_B_OneKeyRegister_Login(Context context) { //action?二级密码页-登陆-MJR
		printEventLog(context, "0", "MJR", "");
	}

	/**
	 * Shares the code MFH with action_A_Register_Back.
	 */
	public static void action_B_OneKeyRegister_Back(Context context) { //action?二级密码页-返回-MFH
		printEventLog(context, "0", "MFH", "");
	}

	public static void action_B_Payway1_MDO(Context context) { //action?充值选择-游戏币充值-MDX
		printEventLog(context, "0", "MDX", "");
	}

	public static void action_B_Payway1_AlipayWap(Context context) { //action?充值选择-网关支付(宽带)-MWY
		printEventLog(context, "0", "MWY", "");
	}

	public static void action_B_Payway1_AlipaySY(Context context) { //action?充值选择-支付宝收银台(手机)-MSY
		printEventLog(context, "0", "MSY", "");
	}
	
	public static void action_B_Payway1_UPPay(Context context) { //action?充值选择-银联支付-MYL
		printEventLog(context, "0", "MYL", "");
	}

	public static void action_B_Payway1_CFTPay(Context context) { //action?充值选择-手机支付（财付通）-MCF
		printEventLog(context, "0", "MCF", "");
	}

	public static void action_B_Payway1_MO9(Context context) { //action?充值选择-MO9-MMO
		printEventLog(context, "0", "MMO", "");
	}

	/**
	 * Shares the code MSJ with action_A_Register_PhoneRegister.
	 */
	public static void action_B_Payway2_PhoneCard(Context context) { //action?充值选择2页-MSJ手机卡充值
		printEventLog(context, "0", "MSJ", "");
	}

	public static void action_B_Payway2_GameCard(Context context) { //action?充值选择2页-MYX游戏卡充值
		printEventLog(context, "0", "MYX", "");
	}

	/**
	 * Sends the same code MLX as action_B_GameCard_Select, so phone-card and game-card amount
	 * choices send identical arguments.
	 */
	public static void action_B_PhoneCard_Select(Context context, String id) { //action?充值选择-手机卡选择面额-MLX
		printEventLog(context, "0", "MLX", "");
	}

	/**
	 * Sends the same code MZF as action_B_GameCard_Pay.
	 */
	public static void action_B_PhoneCard_Pay(Context context) { //action?充值选择-手机卡-支付-MZF
		printEventLog(context, "0", "MZF", "");
	}

	public static void action_B_GameCard_Select(Context context, String id) { //action?充值选择-游戏卡选择面额-MLX
		printEventLog(context, "0", "MLX", "");
	}

	public static void action_B_GameCard_Pay(Context context) { //action?充值选择-游戏卡-支付-MZF
		printEventLog(context, "0", "MZF", "");
	}
	
	public static void action_B_Login_Change(Context context) { //action?切换用户-MQH
		printEventLog(context, "0", "MQH", "");
	}

}
