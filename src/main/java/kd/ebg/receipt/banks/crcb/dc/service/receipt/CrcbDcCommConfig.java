/*
 * Holds one required bank-business text setting, receipt_download_pre, for the CRCB_DC bank
 * version. The value is exposed through a public field and a plain getter and setter.
 */
package kd.ebg.receipt.banks.crcb.dc.service.receipt;

import kd.ebg.receipt.common.framework.receipt.constant.ConfigDataType;
import kd.ebg.receipt.common.framework.receipt.constant.ConfigType;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMarkType;

@EBConfigMarkType(configType = ConfigType.BANKBUSINESS, bankVersionID = "CRCB_DC")
public class CrcbDcCommConfig {

    /**
     * The annotation name matches the field name, and the display name, default value and
     * description are all empty strings.
     */
    @EBConfigMark(name = "receipt_download_pre", configName = "", dataType = ConfigDataType.TEXT, defaultValue = "", desc = "", required = true)
    public String receipt_download_pre;

    public String getReceipt_download_pre() {
        return receipt_download_pre;
    }

    public void setReceipt_download_pre(String receipt_download_pre) {
        this.receipt_download_pre = receipt_download_pre;
    }
}
