/*
 * Holds the server base address and the relative request paths of the client's server calls as
 * string constants. The base address is read once, when the class is first initialized, from the
 * system property dxcar.server, and falls back to a built-in default when that property is absent,
 * so setting the property afterwards has no effect. Each path starts with a slash and ends with a
 * question mark, so base plus path plus query parameters forms a full request URL without any
 * extra separator.
 */
package com.lanveria.android.dxcar.constant;

public class Constant {
    /**
     * The base has no trailing slash; adding one would produce a doubled slash when it is joined
     * with any of the paths below.
     */
    public static final String SERVER_LOCAL_HOST = System.getProperty("dxcar.server", "http://203.0.113.10:9090/icarweb"); // 服务器地址

    public static final String SEND_REGISTER_CODE = "/ShortMessage_Conntroller_4M/sendsms.action?"; // 获取用户的注册驗證碼
    public static final String USER_REGISTER = "/Register_Controller_4M/doregister.action?"; // 用户注册接口
    public static final String USER_PASSWORD = "/Register_Controller_4M/changePassword.action?"; // 用户修改密码接口

    public static final String USER_LOGIN = "/Login_Conntroller_4M/dologin.action?"; // 用户登录接口

    public static final String GET_CAR = "/GetMyCar_Controller_4M/getmycar.action?"; // 查询用户的车辆信息

    public static final String UPDATA_APP = "/UpdateAPPController/updateApp.action?"; // 获取用户的版本更新信息

    public  static final String SUMBIT_FILE = "/FileUpLoadController/upload.action?"; // 服务器地址文件上传接口

    public static final String GET_CAR_ALL_XISHOU = "/Washing_Controller_4M/queryWashLocation.action?"; // 获取洗车店列表信息

    public static final String GET_COUPON = "/Qcoupon_Controller_4M/queryCoupon.action?"; // 查询用户的优惠券信息

    /**
     * Shares the final segment queryOrder.action? with GET_ORDER_INGING, but the controller
     * segment differs, so the two constants are not interchangeable.
     */
    public static final String GET_ORDER_ING = "/QueryOrder_Controller_4M/queryOrder.action?"; // 查询用户的进行中的订单信息

    public static final String GET_ORDER_END = "/OrderCom_Conntroller_4M/getOrderCom.action?"; // 查询用户的已完成的订单信息

    public static final String GET_ORDER_SERVICE = "/GetAddedServices_Controller_4M/getAddedServices.action?"; // 获取服务加项的信息

    public static final String USER_CAR_TYPE = "/CarBrandModel_Controller_4M/queryCarBrand.action?"; // 获取用户的车品牌信息

    public static final String USER_CAR_TYPE_MODEL = "/CarBrandModel_Controller_4M/queryCarModel.action?"; // 获取用户的车型号信息

    public static final String GET_COUPON_DUI = "/GetVoucher_Conntroller_4M/getVoucher.action?"; // 兑换优惠券

    public static final String GET_ADD_CAR = "/AddLoveCar_Conntroller_4M/addLoveCar.action?"; // 添加爱车

    public static final String GET_ORDER_INGING = "/GetOrderDetail_Controller_4M/queryOrder.action?"; // 查询订单进行中的详细信息

    /**
     * Unlike the other constants this is not a path and must not be joined to the base address; it
     * is a bare value.
     */
    public static final String ACTION_BROADCAST_WX = "1"; // 微信请求返回数据


    /**
     * PAY_ZFB and PAY_WX go to the same controller segment and differ only in the action name
     * after it.
     */
    public static final String PAY_ZFB = "/alipay_Controller_4M/queryAlipayPreorder.action?"; // 支付宝支付

    public static final String PAY_WX = "/alipay_Controller_4M/queryWxAlipayPreorder.action?"; // 微信支付

    public static final String CANCEL_ORDER = "/CancelOrder_Controller_4M/cancelOrder.action?"; // 取消订单信息

    public static final String GET_ORDER_EVALUATE = "/Evalution_Controller_4M/queryevalution.action?"; // 查询订单评价信息

    public static final String GET_ORDER_EVALUATE_CONTENT = "/GetEvaluation_Controller_4M/getevaluation.action?";  // 获取订单评价内容

    public static final String SUMBIT_ORDER_EVALUATE_CONTENT = "/SubmitEvaluation_Controller_4M/submitevaluation.action?"; // 提交订单评价内容

    public static final String CHECK_ORDER_EVALUATE_CONTENT = "/GetEvaluation_Controller_4M/getEvaluationDetails.action?"; // 查看订单已完成评价内容


    public static final String GET_CHANGE_CAR = "/UpdateLoveCar_Conntroller_4M/updateLoveCar.action?"; // 修改爱车

    public static final String GET_CAR_DEL = "/DeleteLoveCar_Controller_4M/deletecar.action?"; // 爱车删除接口

    /**
     * GET_SUMBIT_ORDER and SAO_SUMBIT_ORDER share the GetOrder_Conntroller_4M segment; only the
     * action after it differs.
     */
    public static final String GET_SUMBIT_ORDER = "/GetOrder_Conntroller_4M/getOrder.action?"; // 提交订单数据

    public static final String SAO_SUMBIT_ORDER = "/GetOrder_Conntroller_4M/sweepCodeCliOrder.action?"; // 扫码提交订单接口
}
