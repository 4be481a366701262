/*
 * Builds the signed request texts for login, receipt query and receipt generation. Each builder
 * forms a ReqParam body, signs it with SvsSign, and wraps body and signature behind a pipe header
 * using JDOMHelper.requestHttpMessage. The query and generation builders first call getHeader,
 * which calls LoginImpl's login on every use and takes the session ID and serial number from its
 * reply. If the reply lacks the success code, getHeader throws a service exception. Credentials
 * come from the current request context through RequestContextUtils.
 */
package kd.ebg.receipt.banks.crcb.dc.service.helper;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.crcb.dc.CrcbDcMetaDataImpl;
import kd.ebg.receipt.banks.crcb.dc.service.login.LoginImpl;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

import org.jdom2.Element;

/**
 * @Description: 报文组装工具类（登录、回单查询、生成回单）
 */
public class RequestPacker {
	
	private static EBGLogger logger = EBGLogger.getInstance().getLogger(RequestPacker.class);	
	
	/**
	 * @Description: 组装登录报文 
	 * 1.进行客户号和密码组装
	 * 2.进行SHA1算法加密
	 * 3.对报文进行签名
	 * 4.最后组装完整请求报文
	 * @return String
	 */
	public static String getLoginMessage() {
		// These are the values stored under the cust_no and ciph keys declared in
		// CrcbDcMetaDataImpl.
		String customerId = RequestContextUtils.getBankParameterValue(CrcbDcMetaDataImpl.CUST_NO);
		String pass = RequestContextUtils.getBankParameterValue(CrcbDcMetaDataImpl.CIPH);
		String reqTime = String.valueOf(System.currentTimeMillis());
		String serialNo  = Sequence.gen18Sequence();
		SHA1Encrypt sha1 = new SHA1Encrypt();
		// The password is sent only as a SHA-1 digest of the customer number followed by the
		// password, with bytes taken in the platform default charset. For example, customer C01
		// and password p give the digest of "C01p".
		String newPwd = sha1.getDigestOfString((customerId + pass).getBytes());
		// No session exists before login, so -1 fills the session slot:
		// "-1|CL0001|<serial>|<millis>|#".
		String header = "-1|" + BankCode.LOGIN_CODE + "|" + serialNo + "|" + reqTime + "|#";
		Map<String,Object> requestMap = new HashMap<>(); 
		requestMap.put("userID", customerId);
		requestMap.put("userPWD",newPwd);
		String loginMessage = JDOMHelper.requestParamMessage(requestMap, BankCode.LOGIN_CODE);
		// signData starts empty so the check below can replace an empty signer result with -1.
		String requestData, signData = "";
		try {
			signData = SvsSign.getInstance().signData(loginMessage);
		} catch (Exception e) {
			throw EBExceiptionUtil.serviceException(ResManager.loadKDString("登陆签名失败", "RequestPacker_0", "ebg-receipt-banks-crcb-dc", new Object[0]), e);
		}
		if(StringUtils.isEmpty(signData)) {
			// Login continues with -1 as the signature instead of failing.
			signData = "-1";
		}
		requestData = JDOMHelper.requestHttpMessage(header, signData, loginMessage);
		// 登录报文含密码摘要，只记录报文头部
		logger.info("requestData:" + header);
		return requestData;
	}
	
	/**
	 * @Description: 获取电子回单通用报文头部信息
	 * @param transCode
	 * @return String 
	 */
	public static String getHeader(String transCode) {
		String header = "";
		Map<String, Object> resLoginMap = LoginImpl.getInstance().login();
		// A missing retCode is treated as empty, so it fails the comparison and the method throws.
		if(resLoginMap != null &&  StringUtils.equals(BankCode.CRCB_SUCCESS_CODE, resLoginMap.get("retCode") ==null? "":resLoginMap.get("retCode").toString())) {
			String reqTime = String.valueOf(System.currentTimeMillis());
			String sessionId = resLoginMap.get("sessionId").toString();
			String serialNo = resLoginMap.get("serialNo").toString();
			// The header reuses the session ID and serial number from login, for example
			// "S1|CL0146|N9|<millis>|#".
			header = sessionId + "|" + transCode + "|" + serialNo + "|" + reqTime + "|#";
		} else {
			logger.info("登陆失败！");
			throw EBExceiptionUtil.serviceException(ResManager.loadKDString("登陆失败!", "RequestPacker_1", "ebg-receipt-banks-crcb-dc", new Object[0]));
		}
		return header;
	}
	
	/**
	 * @Description: 封装获取结果的请求报文
	 * @param accNo
	 * @param currentDate
	 * @param startIndex
	 * @return  String
	 * Output： requestData = JDOMHelper.requestHttpMessage(header, signData, reqMessage);
	 *          包含报文头部和报文体的完整银行请求报文
	 */
	public static String packReceiptQueryMessage(String accNo, LocalDate currentDate, int startIndex) {
		String header = getHeader(BankCode.RECEIPT_QUERY_CODE);		
		String transDate = LocalDateUtil.formatDate(currentDate);
		Map<String,Object> requestMap = Maps.newHashMapWithExpectedSize(16);			
		// StartRec is the caller's start index, and each request asks for 100 records.
		requestMap.put("StartRec",startIndex);				// 起始笔pageNo
		requestMap.put("QryNum","100");					// 请求获取笔数
		requestMap.put("AcctNo", accNo);				// 账号acctNo
		// Start and end dates are the same, so one query covers exactly one day.
		requestMap.put("beginDate", transDate);			// 起始日期
		requestMap.put("endDate", transDate);			// 结束日期
		requestMap.put("PrtTyp","2");					// 回单格式（1-txt、2-xml、3-pdf）
		// Uses the flat-map path, so field order follows HashMap iteration.
		String reqMessage = JDOMHelper.requestParamMessage(requestMap, BankCode.RECEIPT_QUERY_CODE);	
		logger.info("reqMessage: " + reqMessage);
		String requestData = "";
		try {
			String signData = SvsSign.getInstance().signData(reqMessage);
			if(StringUtils.isEmpty(signData)) {
				// An empty signature returns an empty string instead of throwing, so callers must
				// treat "" as no request.
				return "";
			}
			requestData = JDOMHelper.requestHttpMessage(header, signData, reqMessage);
			logger.info("签名值:" + requestData);
		} catch(Exception e) {
			logger.info("打包回单查询报文接口(CL0146)失败 ", e);
			throw EBExceiptionUtil.serviceException(ResManager.loadKDString("打包回单查询报文接口(CL0146)失败。", "RequestPacker_2", "ebg-receipt-banks-crcb-dc", new Object[0]), e);
		}
		
		return requestData;
	}	
	
	/**
	 * @Description: 生成回单报文
	 * @param accNo
	 * @param startDate
	 * @param jsonData
	 * @return String 
	 * Output： requestData = JDOMHelper.requestHttpMessage(header, signData, reqMessage);
	 *          包含报文头部和报文体的完整银行请求生成回单报文
	 */
	public static String packReceiptCreateMessage(String accNo, LocalDate startDate, String jsonData) {
		String header = getHeader(BankCode.RECEIPT_CREATE_CODE);			
		// The body is built element by element because requestParamMessage only handles a flat
		// map, while this body nests LIST and RECORD in a set order.
		Element root=new Element("CQRCBBankData");
		Element opReq = JDomUtils.addChild(root, "opReq");
		Element reqParam = JDomUtils.addChild(opReq, "ReqParam");
		String beginDate =  LocalDateUtil.formatDate(startDate);
		// Requests one record from index 0 on the single day given by startDate.
		JDomUtils.addChild(reqParam, "StartRec", "0");
		JDomUtils.addChild(reqParam, "QryNum", "1");
		JDomUtils.addChild(reqParam, "AcctNo", accNo);
		JDomUtils.addChild(reqParam, "PrtTyp", "2");
		JDomUtils.addChild(reqParam, "beginDate", beginDate);
		JDomUtils.addChild(reqParam, "endDate", beginDate);
		
		Element list = JDomUtils.addChild(reqParam, "LIST");
		// jsonData must parse to a JSON object; its DtalSeq and TxnSeqNo values identify the one
		// record to generate.
		JSONObject receiptJson = JSONObject.parseObject(jsonData);
		String dtalSeq = receiptJson.getString("DtalSeq");
		String txnSeqNo = receiptJson.getString("TxnSeqNo");
		Element record = JDomUtils.addChild(list, "RECORD");
		JDomUtils.addChild(record, "TxnDt", beginDate);
		JDomUtils.addChild(record, "DtalSeq", dtalSeq);
		JDomUtils.addChild(record, "TxnSeqNo", txnSeqNo);
		String xmlStr = JDomUtils.root2String(reqParam, "UTF-8");
		// Only the ReqParam text is signed and sent; requestHttpMessage adds its own CQRCBBankData
		// and opReq envelope.
		String reqMessage = xmlStr.substring(xmlStr.indexOf("<ReqParam>"),xmlStr.indexOf("</ReqParam>")+"</ReqParam>".length());
		logger.info("原始报文"+reqMessage);
		String requestData, signData = "";
		try {
			signData = SvsSign.getInstance().signData(reqMessage);
			if(StringUtils.isEmpty(signData)) {
				// Here an empty signature returns "-1", unlike the query builder, which returns an
				// empty string.
				return "-1";
			}
			requestData = JDOMHelper.requestHttpMessage(header, signData, reqMessage);
			logger.info("签名后报文"+reqMessage);
		} catch(Exception e) {
			logger.info("代发工资签名失败", e);
			throw EBExceiptionUtil.serviceException(ResManager.loadKDString("代发工资签名失败。", "RequestPacker_3", "ebg-receipt-banks-crcb-dc", new Object[0]), e);
		}	
		
		return requestData;
	}
}
