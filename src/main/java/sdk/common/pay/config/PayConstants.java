/*
 * Keeps the SG-points order type in one place for the code that builds or checks such orders.
 */
package sdk.common.pay.config;

/**
 * The order type (order_type of pchannel/order/create) of an order paid with SG points
 * (pout/p_order/purchase_order/sg_pay); Google orders use "4", Cafe Bazaar ones their channel code.
 */
public class PayConstants {

    public static final String PAY_TYPE = "sg_pay";
}
