/*
 * Stand-in for Chongqing Rural Commercial Bank's direct-connect front and its sign server (not the bank's code):
 * a plain working replacement on loopback, written from what the CRCB_DC plug-in sends and reads.
 * - POST /corporLink with Content-Type INFOSEC_SIGN/1.0: signs the text inside <origin_data> (SHA256withRSA, key made at start).
 * - POST /corporLink, "sessionId|code|serialNo|time|#" then <CQRCBBankData><opReq>...</opReq><signData>...</signData>:
 *   checks the signature over opReq, then answers CL0001 (log in), CL0146 (list receipts), CL0147 (a receipt's file)
 *   as "sessionId|serialNo|retCode|message|" and, where there is data, <opResult>...</opResult>.
 * - GET /download?DownloadFileNme=...&electricNo=...: the receipt's file, made from its fields.
 * Receipts come from CSV lines: accNo,date(yyyyMMdd),DtalSeq,TxnSeqNo,unionSeqNo,TxnAmt,CredFlag,SettlAcct.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CrcbBankStandIn {

    private static final String SUCCESS = "00000000";

    private static final String[] FIELDS = {"AcctNo", "TxnDt", "DtalSeq", "TxnSeqNo", "unionSeqNo", "TxnAmt", "CredFlag", "SettlAcct"};

    private final HttpServer server;
    private final String custNo;
    private final String password;
    private final List<String[]> receipts = new ArrayList<>();
    private final KeyPair keys;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    /** DownloadFileNme to the verify code that CL0147 gave for it. */
    private final Map<String, String> verifyCodes = new ConcurrentHashMap<>();

    /** Starts on loopback at the port (0 picks a free one). */
    public CrcbBankStandIn(int port, String custNo, String password, List<String> receiptLines) throws IOException, GeneralSecurityException {
        this.custNo = custNo;
        this.password = password;
        for (String line : receiptLines) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                receipts.add(line.trim().split(",", -1));
            }
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        System.setProperty("sun.net.httpserver.nodelay", "true");  // answers without waiting on delayed acks
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/corporLink", exchange -> answer(exchange, 200, front(exchange)));
        server.createContext("/download", this::download);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String front(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        String request = new String(body.toByteArray(), StandardCharsets.UTF_8);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        try {
            return contentType != null && contentType.startsWith("INFOSEC_SIGN") ? sign(request) : bank(request);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private String sign(String request) throws GeneralSecurityException {
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(between(request, "origin_data").getBytes(StandardCharsets.UTF_8));
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><msg><msg_body><signed_data>"
                + Base64.getEncoder().encodeToString(signer.sign()) + "</signed_data></msg_body></msg>";
    }

    private boolean verified(String data, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(keys.getPublic());
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private String bank(String request) throws GeneralSecurityException {
        String[] head = request.substring(0, Math.max(request.indexOf('#'), 0)).split("\\|");
        String sessionId = head[0];
        String code = head.length > 1 ? head[1] : "";
        String serialNo = head.length > 2 ? head[2] : "";
        String opReq = between(request, "opReq");
        String signData = between(request, "signData");
        if (opReq == null || signData == null || !verified(opReq, signData)) {
            return result(sessionId, serialNo, "E0000003", "签名验证失败", null);
        }
        if ("CL0001".equals(code)) {
            String userPwd = between(opReq, "userPWD");
            if (custNo.equals(between(opReq, "userID")) && userPwd != null && userPwd.equalsIgnoreCase(sha1Hex(custNo + password))) {
                String newSession = newCode();
                sessions.add(newSession);
                return result(newSession, newCode(), SUCCESS, "登录成功", null);
            }
            return result("-1", serialNo, "E0000001", "客户号或密码错误", null);
        }
        if (!sessions.contains(sessionId)) {
            return result(sessionId, serialNo, "E0000002", "会话无效，请重新登录", null);
        }
        String accNo = between(opReq, "AcctNo");
        String beginDate = between(opReq, "beginDate");
        if ("CL0146".equals(code)) {
            String endDate = between(opReq, "endDate");
            int skip = Integer.parseInt(between(opReq, "StartRec"));
            int count = Integer.parseInt(between(opReq, "QryNum"));
            StringBuilder list = new StringBuilder("<opResult><LIST>");
            for (String[] r : receipts) {
                if (r[0].equals(accNo) && r[1].compareTo(beginDate) >= 0 && r[1].compareTo(endDate) <= 0 && skip-- <= 0 && count-- > 0) {
                    list.append("<RECORD>");
                    for (int i = 2; i < FIELDS.length; i++) {
                        list.append(element(FIELDS[i], r[i]));
                    }
                    list.append("</RECORD>");
                }
            }
            return result(sessionId, serialNo, SUCCESS, "交易成功", list.append("</LIST></opResult>").toString());
        }
        if ("CL0147".equals(code)) {
            for (String[] r : receipts) {
                if (r[0].equals(accNo) && r[1].equals(beginDate) && r[2].equals(between(opReq, "DtalSeq")) && r[3].equals(between(opReq, "TxnSeqNo"))) {
                    String fileName = fileName(r);
                    String verifyCode = verifyCodes.computeIfAbsent(fileName, name -> newCode());
                    return result(sessionId, serialNo, SUCCESS, "交易成功",
                            "<opResult>" + element("DownloadFileNme", fileName) + element("verifyCode", verifyCode) + "</opResult>");
                }
            }
            return result(sessionId, serialNo, "E0000004", "回单不存在", null);
        }
        return result(sessionId, serialNo, "E0000009", "不支持的交易码", null);
    }

    private void download(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String fileName = query.get("DownloadFileNme");
        String verifyCode = fileName == null ? null : verifyCodes.get(fileName);
        if (verifyCode == null || !verifyCode.equals(query.get("electricNo"))) {
            answer(exchange, 403, "verify code does not match");
            return;
        }
        for (String[] r : receipts) {
            if (fileName(r).equals(fileName)) {
                StringBuilder file = new StringBuilder("CRCB electronic receipt\n");
                for (int i = 0; i < FIELDS.length; i++) {
                    file.append(FIELDS[i]).append(": ").append(r[i]).append('\n');
                }
                answer(exchange, 200, file.toString());
                return;
            }
        }
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String result(String sessionId, String serialNo, String retCode, String message, String data) {
        return sessionId + "|" + serialNo + "|" + retCode + "|" + message + "|" + (data == null ? "" : data);
    }

    private static String fileName(String[] receipt) {
        return receipt[0] + "_" + receipt[1] + "_" + receipt[2] + "_" + receipt[3] + ".pdf";
    }

    /** The text between <tag> and </tag>, or null. */
    private static String between(String text, String tag) {
        int start = text.indexOf("<" + tag + ">");
        int end = text.indexOf("</" + tag + ">");
        return start < 0 || end < start ? null : text.substring(start + tag.length() + 2, end);
    }

    private static String element(String name, String value) {
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
    }

    private String newCode() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private static String sha1Hex(String text) throws GeneralSecurityException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Reads port, custNo, password and receipts (a CSV, beside the file) from the bank's properties file. */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: CrcbBankStandIn BANK_PROPERTIES");
            System.exit(2);
        }
        Path file = Paths.get(args[0]);
        Properties bank = new Properties();
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            bank.load(in);
        }
        List<String> lines = Files.readAllLines(file.resolveSibling(bank.getProperty("receipts")), StandardCharsets.UTF_8);
        CrcbBankStandIn standIn = new CrcbBankStandIn(Integer.parseInt(bank.getProperty("port")), bank.getProperty("custNo"), bank.getProperty("password"), lines);
        System.out.println("CRCB bank stand-in on port " + standIn.getPort() + " with " + standIn.receipts.size() + " receipts");
    }
}
