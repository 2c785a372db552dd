package com.welrevio.client.core.service;

/**
 * Url type and constant class
 */

public interface UrlConst {
    /**
     * Authorized Path
     */
    String AUTH_LOGIN = "uchannel/auth/login";

    /**
     * Create an order
     */
    String CREATE_ORDER = "pchannel/order/create";

    /**
     * No method in SGCashService uses this path.
     */
    String POWERFULL_API = "pchannel/all_powerful";

    /**
     * Submit a cash payment application to the server.
     */
    String CREATE_CASH_ORDER = "pcash/cash/client/applyPayment";

    /**
     * submit the KYC details.
     */
    String CREATE_KYC_INFO = "pcash/cash/client/kyc/create";

    /**
     * acquire KYC details.
     */
    String GET_KYC_INFO = "pcash/cash/client/kyc/query";

    /**
     * acquire transfer methods that the user can use.
     */
    String GET_PAY_DATA = "pcash/cash/client/getPayData";

    /**
     * send captcha for the user's confirmation.
     */
    String SEND_CAPTCAH = "pcash/cash/client/kyc/send/code";

    /**
     * update KYC details.
     */
    String UPDATE_KYC_INFO = "pcash/cash/client/kyc/update";

}
