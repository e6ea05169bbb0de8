// Backend stand-in: accounts (SMS codes, registration, login with the RSA token, session, profile).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Map<String, Backend.Api> routes, Store s) {
        routes.put("student/getVerCode.app", r -> sendCode(s, r.str("cellPhone"), true));
        routes.put("student/getForgetVerCode.app", r -> sendCode(s, r.str("cellPhone"), false));
        routes.put("student/registe.app", r -> registe(s, r));
        routes.put("student/resetPwd.app", r -> resetPwd(s, r));
        routes.put("loginWithToken.app", r -> login(s, r));
        routes.put("common/validLogin.app", r -> validLogin(s, r));
        routes.put("logoutWithToken.app", r -> {
            s.sessions.remove(r.str("accessToken"));
            return Req.ok(null);
        });
        routes.put("student/getVerCodeWithUpdateCell.app", r -> {
            if (r.user() == null) {
                return Req.notLoggedIn();
            }
            return sendCode(s, r.str("newCellPhone"), true);
        });
        routes.put("student/updateCellPhone.app", r -> updateCellPhone(s, r));
        routes.put("student/updateStuName.app", r -> updateStuName(r));
        routes.put("student/updatePassword.app", r -> updatePassword(s, r));
        routes.put("student/InformationPerfect.app", r -> informationPerfect(r));
        routes.put("student/queryMyPoints.app", r -> queryMyPoints(s, r));
        routes.put("student/updatePhoto.appUpload", r -> updatePhoto(s, r));
    }

    /** The SMS gateway stand-in: a fresh random 6-digit code per request, kept per phone. */
    private static String sendCode(Store s, String phone, boolean mustBeNew) {
        if (!phone.matches("1\\d{10}")) {
            return Req.fail("手机号码不正确");
        }
        boolean known = s.studentByPhone(phone) != null;
        if (mustBeNew && known) {
            return Req.fail("该手机号已注册");
        }
        if (!mustBeNew && !known) {
            return Req.fail("该手机号未注册");
        }
        s.codes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return Req.okMsg("发送成功", null);
    }

    /** Checks and uses up the last code sent to the phone. */
    private static boolean takeCode(Store s, String phone, String code) {
        String sent = s.codes.get(phone);
        if (sent != null && sent.equals(code)) {
            s.codes.remove(phone);
            return true;
        }
        return false;
    }

    private static Object registe(Store s, Req r) {
        String phone = r.str("cellPhone");
        if (s.studentByPhone(phone) != null) {
            return Req.fail("该手机号已注册");
        }
        if (r.str("password").isEmpty()) {
            return Req.fail("请输入密码");
        }
        if (!takeCode(s, phone, r.str("verCode"))) {
            return Req.fail("验证码错误");
        }
        JSONObject st = new JSONObject();
        st.put("userId", s.id());
        st.put("cellPhone", phone);
        st.put("password", r.str("password"));
        st.put("stuName", r.str("stuName"));
        st.put("engName", "");
        st.put("erpStudentId", null);
        st.put("centerId", 0L);
        st.put("userType", "1");
        st.put("infoSources", "2");
        st.put("photo", "");
        st.put("isFirst", "1");
        s.students.add(st);
        return Req.okMsg("注册成功", null);
    }

    private static Object resetPwd(Store s, Req r) {
        JSONObject st = s.studentByPhone(r.str("cellPhone"));
        if (st == null) {
            return Req.fail("该手机号未注册");
        }
        if (!takeCode(s, r.str("cellPhone"), r.str("verCode"))) {
            return Req.fail("验证码错误");
        }
        st.put("password", r.str("password"));
        return Req.okMsg("重置成功", null);
    }

    private static Object login(Store s, Req r) throws Exception {
        String phone = r.str("cellPhone");
        JSONObject st = s.studentByPhone(phone);
        if (st == null) {
            return Req.fail("该用户不存在");
        }
        if (!st.getString("password").equals(r.str("password"))) {
            return Req.fail("用户名或密码错误");
        }
        String[] token;
        try {
            token = decrypt(s, r.str("token")).split(",");
        } catch (Exception e) {
            return Req.fail("登录校验失败");
        }
        if (token.length < 2 || !token[0].equals(phone) || !token[1].equals(r.str("password"))) {
            return Req.fail("登录校验失败");
        }
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(accessToken, st.getLongValue("userId"));
        r.setCookie(Req.SESSION_COOKIE, accessToken);
        JSONObject body = new JSONObject();
        body.put("accessToken", accessToken);
        body.put("student", studentView(st));
        return Req.okMsg("登录成功", body);
    }

    private static Object validLogin(Store s, Req r) {
        String token = r.str("accessToken");
        Long uid = s.sessions.get(token);
        JSONObject st = uid == null ? null : s.student(uid);
        JSONObject body = new JSONObject();
        if (st == null) {
            body.put("loginFlag", 1);
        } else {
            r.setCookie(Req.SESSION_COOKIE, token);
            body.put("loginFlag", 0);
            body.put("accessToken", token);
            body.put("student", studentView(st));
        }
        return Req.ok(body);
    }

    /** The student fields LoginActivity and HomeFragment read (centerId and centerid both). */
    static JSONObject studentView(JSONObject st) {
        JSONObject v = new JSONObject();
        for (String k : new String[]{"userId", "cellPhone", "isFirst", "photo", "stuName", "engName", "erpStudentId",
                "centerId", "userType", "infoSources"}) {
            v.put(k, st.get(k));
        }
        v.put("centerid", st.get("centerId"));
        return v;
    }

    private static String decrypt(Store s, String token) throws Exception {
        String pem = new String(Files.readAllBytes(s.dir.resolve("rsa_private_key.pem")), StandardCharsets.US_ASCII);
        String b64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64)));
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, key);
        return new String(c.doFinal(Base64.getMimeDecoder().decode(token)), StandardCharsets.UTF_8);
    }

    private static Object updateCellPhone(Store s, Req r) {
        JSONObject st = r.user();
        if (st == null) {
            return Req.notLoggedIn();
        }
        String phone = r.str("newCellPhone");
        if (!st.getString("password").equals(r.str("password"))) {
            return Req.fail("密码错误");
        }
        if (s.studentByPhone(phone) != null) {
            return Req.fail("该手机号已注册");
        }
        if (!takeCode(s, phone, r.str("verCode"))) {
            return Req.fail("验证码错误");
        }
        st.put("cellPhone", phone);
        return Req.okMsg("修改成功", null);
    }

    /** UserNameActivity: the student's name, read back by login and common/validLogin. */
    private static Object updateStuName(Req r) {
        JSONObject st = r.user();
        if (st == null) {
            return Req.notLoggedIn();
        }
        if (!r.has("stuName")) {
            return Req.fail("姓名不能为空");
        }
        st.put("stuName", r.str("stuName"));
        return Req.okMsg("修改成功", null);
    }

    private static Object updatePassword(Store s, Req r) {
        JSONObject st = r.user();
        if (st == null) {
            return Req.notLoggedIn();
        }
        if (!st.getString("password").equals(r.str("oldPassword"))) {
            return Req.fail("旧密码错误");
        }
        st.put("password", r.str("newPassword"));
        s.sessions.values().removeIf(id -> id == st.getLongValue("userId"));
        return Req.okMsg("修改成功", null);
    }

    private static Object informationPerfect(Req r) {
        JSONObject st = r.user();
        if (st == null) {
            return Req.notLoggedIn();
        }
        for (String k : new String[]{"districtId", "engName", "cardType", "idCard", "gender", "birthday", "nation",
                "urgentLink", "linkPhone"}) {
            if (r.has(k)) {
                st.put(k, r.str(k));
            }
        }
        st.put("isFirst", "0");
        return Req.okMsg("保存成功", null);
    }

    private static Object queryMyPoints(Store s, Req r) {
        JSONObject st = r.user();
        if (st == null) {
            return Req.notLoggedIn();
        }
        long uid = st.getLongValue("userId");
        String type = r.str("pointsType");
        List<JSONObject> mine = Store.filter(s.points, p -> p.getLongValue("userId") == uid);
        int total = 0;
        for (JSONObject p : mine) {
            total += p.getIntValue("points");
        }
        List<JSONObject> rows = Store.filter(mine, p -> type.isEmpty() || "00".equals(type) || type.equals(p.getString("pointsType")));
        JSONArray list = new JSONArray();
        for (Object o : Store.page(rows, r.pageNo())) {
            JSONObject p = (JSONObject) o;
            JSONObject v = new JSONObject();
            v.put("points", p.getIntValue("points") > 0 ? "+" + p.getIntValue("points") : String.valueOf(p.getIntValue("points")));
            v.put("channel", p.getString("channel"));
            v.put("createTime", p.getString("time"));
            list.add(v);
        }
        JSONObject body = new JSONObject();
        body.put("pointCount", total);
        body.put("pointsList", list);
        return Req.ok(body);
    }

    private static Object updatePhoto(Store s, Req r) {
        JSONObject st = r.user();
        if (st == null) {
            return Req.notLoggedIn();
        }
        byte[] img = r.files.get("stuPhoto");
        if (img == null || img.length == 0) {
            return Req.fail("请选择图片");
        }
        String path = "/upload/photo/" + st.getLongValue("userId") + "_" + s.id() + ".jpg";
        s.uploads.put(path, img);
        st.put("photo", path);
        JSONObject body = new JSONObject();
        body.put("photo", path);
        return Req.okMsg("上传成功", body);
    }
}
