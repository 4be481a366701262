package kd.ebg.receipt.banks.crcb.dc.service.helper;

/**
 * @Description: 银行交易码封装
 */
public class BankCode {
	
	/** 登录码  */
	public static final String LOGIN_CODE = "CL0001";
	
	/** 电子回单查询码  */
	public static final String RECEIPT_QUERY_CODE = "CL0146";
	
	/** 电子回单生成码  */
	public static final String RECEIPT_CREATE_CODE = "CL0147";
	
	/** 接口调用成功状态码 */
	public static final String CRCB_SUCCESS_CODE = "00000000";
	
	/** 银企直联[DC]版本号  */
	public static final String BANK_VERSION = "CRCB_DC";
}
