/*
 * Builds and parses the bank's wire messages, which are a pipe-separated header followed by XML.
 * For outgoing messages, requestParamMessage turns a flat map into a ReqParam element string, and
 * requestHttpMessage wraps that text and its signature in a CQRCBBankData envelope with the header
 * in front. For incoming messages, getBodyData uses subString to split the leading pipe fields
 * into session, serial, return code and message, then passes the opResult section to
 * transDetailXmlToList. That method logs parse failures instead of throwing them and returns an
 * empty list.
 */
package kd.ebg.receipt.banks.crcb.dc.service.helper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * @Description: 报文处理工具类
 */
public class JDOMHelper {
	
	private static EBGLogger logger = EBGLogger.getInstance().getLogger(JDOMHelper.class);
	
	/** XML头部  */
    public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	
	/**
	 * @Description: 解析串组报文数据（向客户端返回数据封装）
	 * @param resultXml
	 * @return 
	 * Output： resList = new ArrayList<>(); 为回单查询明细list，其中包括回单数据（resDatas）等信息。
	 */
	public static List<Map<String, Object>> transDetailXmlToList(String resultXml) {
		// The list stays empty when the input is empty or the parse fails, so callers get an empty
		// list, never null.
		List<Map<String, Object>> resDataList = new ArrayList<Map<String, Object>>();
		if(!StringUtils.isEmpty(resultXml)) {
			StringReader read = new StringReader(resultXml);  
			InputSource source = new InputSource(read); 
			SAXBuilder builder = new SAXBuilder();  
			// 禁止DOCTYPE声明，防止外部实体注入
			builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			builder.setExpandEntities(false);
			Document doc;
			try {
				doc = builder.build(source);
				Element opResultElement = doc.getRootElement();  
				// Only the root's direct children are read. Each plain child becomes a key holding
				// its text, and a child named list, in any letter case, becomes resDatas.
				List<Element> opResultList = opResultElement.getChildren();
				// One map collects the whole response, so the returned list holds at most one
				// entry.
				Map<String,Object> map = new HashMap<>();
				Iterator<Element> typeit = opResultList.iterator();
				while(typeit.hasNext()) {
					Element e = typeit.next();
					if(e == null) {
						continue;
					} else if(StringUtils.equals("list", e.getName().toLowerCase())) {
						Element listElement = opResultElement.getChild(e.getName());
						// Each record under the list becomes its own map of child name to text;
						// for example <RECORD><DtalSeq>7</DtalSeq></RECORD> gives {DtalSeq=7}.
						List<Element> recordList = listElement.getChildren();
						List<Map<String,Object>> resList = new ArrayList<>(16);
						Iterator<Element> rt = recordList.iterator();
						while(rt.hasNext()){
							Element r = rt.next();
							Map<String,Object> rMap = new HashMap<>();
							List<Element> recordChildrenList = r.getChildren();
							if(recordChildrenList != null){
								Iterator<Element> rct = recordChildrenList.iterator();
								while(rct.hasNext()){
									Element c = rct.next();
									rMap.put(c.getName(), c.getText());
								}
							}
							// A record with no children is still added, as an empty map.
							resList.add(rMap);
						}
						map.put("resDatas", resList);
					} else {
						// When a tag name repeats, the later text overwrites the earlier value.
						map.put(e.getName(), e.getText());
					}
				}
				resDataList.add(map);
			} catch(Exception e) {
				// The stack trace is written to the error log as text, and the method then returns
				// the list, which is empty at this point.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				e.printStackTrace(new PrintStream(baos));
				logger.error("" + baos.toString());
			}
		}
		return resDataList;	
	}	
	
	/**
	 * @Description: 返回银行解析数据，封装返回数据
	 * @param data
	 * @return
	 * @return Map<String,Object> 
	 * Output： map = new HashMap<>();，其中包括errorMsg、retCode、sessionId等等相关返回信息。
	 */
	public static Map<String,Object> getBodyData(String data){
		Map<String,Object> map = new HashMap<String,Object>();
		// Only fields followed by a | are kept, so "S1|N9|00000000|ok|<opResult>..." gives [S1,
		// N9, 00000000, ok].
		ArrayList<String> datas = subString(data, "|");
		// Four or more fields are read as session, serial, code and message. Exactly three are
		// read as session, code and message, with no serial. Fewer than three leave the map empty.
		if(datas.size() >= 4){
			map.put("sessionId", datas.get(0));
			map.put("serialNo", datas.get(1));
			map.put("retCode", datas.get(2));
			map.put("errorMsg", datas.get(3));
		}else if(datas.size() > 2){
			map.put("sessionId", datas.get(0));
			map.put("retCode", datas.get(1));
			map.put("errorMsg", datas.get(2));
		}
		if(data.indexOf("opResult")==-1){
			return map;
		}
		// The slice runs from <opResult> to the end of </opResult>, hence the 11 added characters,
		// and gets the UTF-8 declaration prepended so it parses as a document.
		String subXML = XML_HEADER + data.substring(data.indexOf("<opResult>"), data.indexOf("</opResult>")+11);
		List<Map<String, Object>> resDataList = transDetailXmlToList(subXML);
		// The parsed list, which holds at most one map, is stored under res.
		map.put("res", resDataList);
		return map;
	}
	
	/**
	 * @Description: 根据 | 切分数据，封装返回数据
	 * @param data
	 * @param delim
	 * @return  
	 * Output： list = new ArrayList<String>();按分隔符切分出的各段数据
	 */
	public static ArrayList<String> subString(String data, String delim) {
		// Each match keeps the text before it and then skips one character, so the split only
		// works for one-character delimiters. Text after the last delimiter is dropped; for
		// example "a|b|c" gives [a, b].
		int end = 0;
		ArrayList<String> list = new ArrayList<>(16);
		String tmp = data;
		while((end = tmp.indexOf(delim))!=-1) {
			list.add(tmp.substring(0,end));
			tmp = tmp.substring(end+1);
		}
		return list;
	}
	
	/**
	 * @Description: 组装银行报文（登录、回单查询、生成回单）
	 * @param map
	 * @param transCode
	 * @return String（xmlStr）
	 */
	public static String requestParamMessage(Map<String,Object> map, String transCode) {
		XMLOutputter out = new XMLOutputter();
	    //创建根节点
		Element rootElement = new Element("ReqParam");
		//创建根节点文档
		Document document = new Document(rootElement);
		String xmlStr = "";
		// If transCode is empty or the map is null, nothing is built and null is returned.
		if(!StringUtils.isEmpty(transCode) && map != null) {
			
			if(StringUtils.equals(BankCode.LOGIN_CODE, transCode)) {  // 1.如果交易码是登录，直接进行原始数据报文组装
				// Only the login request carries an empty systemId element, and it is placed
				// first.
				Element sIdElement = new Element("systemId").setText("");
				rootElement.addContent(sIdElement);
				Iterator<Map.Entry<String,Object>> i = map.entrySet().iterator();
				// Element order follows the map's iteration order, so a HashMap gives no fixed
				// field order. Null values become empty elements.
				while(i.hasNext()){
					Map.Entry<String,Object> h = i.next();
					rootElement.addContent(new Element(h.getKey()).addContent(h.getValue()!=null?h.getValue().toString():""));
				}			
			} else { // 2.其他接口正常组装
				Iterator<Map.Entry<String,Object>> i = map.entrySet().iterator();
				while(i.hasNext()){
					Map.Entry<String,Object> h = i.next();
					rootElement.addContent(new Element(h.getKey()).addContent(h.getValue()!=null?h.getValue().toString():""));
				}
			}
			xmlStr = out.outputString(document);
			// XMLOutputter writes an XML declaration first; this cut keeps only the ReqParam
			// element.
			xmlStr = xmlStr.substring(xmlStr.indexOf("<ReqParam>"),xmlStr.indexOf("</ReqParam>")+"</ReqParam>".length());
			return xmlStr;
		}
		return null;	
	}
	
	/**
	 * @Description: 组装交易报文头部 + 签名 + 请求报文体(原始数据)
	 * @param header
	 * @param signData
	 * @param reqMessage
	 * @return  Output：xmlStr = header + xmlStr;拼接完整银行交易请求报文（header:报文头部，xmlStr：拼接后签名和报文体后的完整数据报文）
	 */
	public static String requestHttpMessage(String header, String signData, String reqMessage) {
		String xmlStr = "";
		try {
			XMLOutputter out = new XMLOutputter();
	        //创建根节点
			Element rootElement = new Element("CQRCBBankData");
			//创建根节点文档
			Document document = new Document(rootElement);
			// opReq and signData are added only when all three inputs are non-empty, with opReq
			// first.
			if(!StringUtils.isEmpty(header) && !StringUtils.isEmpty(signData) && !StringUtils.isEmpty(reqMessage)) { // 1.将银行报文转换给请求参数
				Element opReqElement = new Element("opReq");
				rootElement.addContent(opReqElement);
				Element signDataElement = new Element("signData");
				signDataElement.addContent(signData);
				rootElement.addContent(signDataElement);
			}
			xmlStr = out.outputString(document);
			// An empty opReq is written self-closed; rewriting it as an open and close pair leaves
			// a place to insert the body.
			xmlStr = xmlStr.replace("<opReq />", "<opReq></opReq>");
			StringBuilder tmp = new StringBuilder(xmlStr);
			// The body is spliced in as raw text, so its markup stays markup instead of being
			// escaped the way element text would be.
			tmp.insert(xmlStr.indexOf("<opReq>")+"<opReq>".length(), reqMessage);
			xmlStr = tmp.toString();
			// Removes the CRLF line breaks the outputter writes, so the message goes out as a
			// single line.
			xmlStr = xmlStr.replaceAll("\r\n", "");
			// The pipe-delimited header, which ends in #, is placed directly in front of the XML.
			xmlStr = header + xmlStr;
			return xmlStr;
		} catch(Exception e) {
			// On error the failure is logged, and whatever xmlStr held at that point is returned.
			logger.error("组装报文失败",e);
		}
		return xmlStr;		
	}
}
