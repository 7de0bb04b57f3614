/*
 * Wraps the data for redeeming a commodity: the inherited BaseBean part plus a RedeemNowData that
 * groups the LoveExchangeBean being redeemed, an AddressBean and a delivery type string.
 */
package com.rentevan.sendeducationhome.bean.love.exchange;

import com.rentevan.sendeducationhome.bean.AddressBean;
import com.rentevan.sendeducationhome.bean.BaseBean;

public class RedeemNowDataModel extends BaseBean {

    private RedeemNowData data;

    public RedeemNowData getData() {
        return data;
    }

    public void setData(RedeemNowData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so building one needs an enclosing RedeemNowDataModel instance; the
     * commodity, address and delivery type all start null and must be null-checked before use.
     */
    public class RedeemNowData{

        private LoveExchangeBean commodity;

        private AddressBean address;

        private String deliveryType;

        public LoveExchangeBean getCommodity() {
            return commodity;
        }

        public void setCommodity(LoveExchangeBean commodity) {
            this.commodity = commodity;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public String getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(String deliveryType) {
            this.deliveryType = deliveryType;
        }
    }

}
