// Server replacement: part A's account routes (mobLogin/v7): register, log in, SMS codes, passwords,
// pay password, real name, phone change and avatar.
package server;

import static server.PlatformServer.fail;
import static server.PlatformServer.ok;

import com.alibaba.fastjson.JSONObject;
import java.time.LocalDate;
import java.util.Map;

final class AccountRoutes {
	static void register(Map<String, PlatformServer.Route> routes) {
		routes.put("mobLogin/v7/checkMob", AccountRoutes::login);
		routes.put("mobLogin/v7/isInvitationPass", AccountRoutes::invitation);
		routes.put("mobLogin/v7/CheckUserMobRadom", r -> State.user(r.rsa("uf_mob")) != null ? fail("该手机号已注册") : code(r, r.rsa("uf_mob")));
		routes.put("mobLogin/v7/AddMobUser", AccountRoutes::add);
		routes.put("mobLogin/v7/idCardBack", AccountRoutes::idCardBack);
		routes.put("mobLogin/v7/backPasMobRadom", AccountRoutes::userCode);
		routes.put("mobLogin/v7/backPayPasMobRadom", AccountRoutes::userCode);
		routes.put("mobLogin/v7/backPassword", AccountRoutes::checkCode);
		routes.put("mobLogin/v7/findPassword", AccountRoutes::findPassword);
		routes.put("mobLogin/v7/upUserPassword", AccountRoutes::changePassword);
		routes.put("mobLogin/v7/checkRealName", AccountRoutes::realName);
		routes.put("mobLogin/v7/checkUserNameCert", AccountRoutes::certify);
		routes.put("mobLogin/v7/addPayPwd", AccountRoutes::addPayPwd);
		routes.put("mobLogin/v7/upPayPassword", AccountRoutes::changePayPwd);
		routes.put("mobLogin/v7/backPayPassword", AccountRoutes::findPayPwd);
		routes.put("mobLogin/v7/updatePhoneRadom", r -> "new".equals(r.get("tgFrom"))
				? (State.user(r.rsa("uf_mob")) != null ? fail("该手机号已注册") : code(r, r.rsa("uf_mob"))) : userCode(r));
		routes.put("mobLogin/v7/updatePhone", AccountRoutes::changePhone);
		routes.put("mobLogin/v7/imageSave", AccountRoutes::avatar);
	}

	/** The login answer: the fields the app decrypts are encrypted; UF_MOB is the phone number. */
	static Object login(Req r) {
		String mob = r.rsa("uf_mob"), pwd = r.rsa("uf_pwd");
		JSONObject u = State.user(mob);
		if (mob.isEmpty() || pwd.isEmpty()) return fail("请输入手机号和密码");
		if (u == null) return fail("该手机号尚未注册");
		if (!pwd.equalsIgnoreCase(u.getString("uf_pwd"))) return fail("登录密码错误");
		u.put("sess_id", Long.toHexString(Double.doubleToLongBits(Math.random())));
		u.put("LAST_LOGIN", State.now());
		u.put("ver_no", r.get("ver_no"));
		u.put("is_model", r.get("is_model"));
		String cc = u.getString("uf_cc");
		JSONObject d = new JSONObject(true);
		d.put("UF_MOB", Rsa.encrypt(mob));
		d.put("USERNAME", Rsa.encrypt(mob));
		d.put("uf_name", Rsa.encrypt(u.getString("uf_name")));
		d.put("uf_cc", Rsa.encrypt(cc));
		d.put("uf_strcc", Rsa.encrypt(cc.length() > 8 ? cc.substring(0, 4) + "**********" + cc.substring(cc.length() - 4) : cc));
		d.put("UF_ACC", mob);
		d.put("UF_IS_CERT", u.getString("UF_IS_CERT"));
		d.put("ISPAYPWD", u.getString("pay_pwd").isEmpty() ? "0" : "1");
		d.put("ISPHONE", "1");
		d.put("ISEMAIL", "0");
		d.put("STATUS", "1");
		d.put("UF_AVATAR_URL", u.getString("UF_AVATAR_URL"));
		d.put("sess_id", u.getString("sess_id"));
		return ok("登录成功", d);
	}

	/** An empty invitation code passes; otherwise it must be a registered user's phone number. */
	static Object invitation(Req r) {
		String mob = r.rsa("uf_mob"), code = r.get("invitationcode").trim();
		if (!mob.matches("1\\d{10}")) return fail("请输入正确的手机号码");
		if (State.user(mob) != null) return fail("该手机号已注册");
		if (!code.isEmpty() && (State.user(code) == null || code.equals(mob))) return fail("推荐码不存在");
		return ok(code.isEmpty() ? "" : "推荐码有效", new JSONObject());
	}

	/** Sends a code (a voice call when type is "yuyin"). */
	static Object code(Req r, String phone) {
		if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号码");
		State.sendCode(phone);
		return ok("yuyin".equals(r.get("type")) ? "语音验证码已发送，请注意接听" : "验证码已发送至" + phone, true);
	}

	/** A code for a registered user's phone. */
	static Object userCode(Req r) {
		String mob = r.rsa("uf_mob");
		return State.user(mob) == null ? fail("该手机号尚未注册") : code(r, mob);
	}

	static Object add(Req r) {
		String mob = r.rsa("uf_mob"), pwd = r.rsa("uf_pwd"), inviter = r.get("invitationcode").trim();
		if (State.user(mob) != null) return fail("该手机号已注册");
		if (!State.codeOk(mob, r.get("random"))) return fail("验证码错误");
		if (!pwd.matches("[0-9a-fA-F]{32}")) return fail("请输入6-15位密码");
		if (!inviter.isEmpty() && State.user(inviter) == null) return fail("推荐码不存在");
		State.codes.remove(mob);
		State.newUser(mob, pwd.toLowerCase(), inviter);
		return ok("注册成功", new JSONObject());
	}

	/** Step 1 of finding the login password: a certified user must give the ID number of the real name. */
	static Object idCardBack(Req r) {
		JSONObject u = State.user(r.rsa("uf_mob"));
		if (u == null) return fail("该手机号尚未注册");
		if ("1".equals(u.getString("UF_IS_CERT")) && !u.getString("uf_cc").equalsIgnoreCase(r.rsa("idCardCode").trim())) {
			return fail("身份证号与实名信息不符");
		}
		return ok("", new JSONObject());
	}

	/** Checks a sent code (and, when given, the last six characters of the ID number); the next step may rely on it. */
	static Object checkCode(Req r) {
		String mob = r.rsa("uf_mob"), id = r.rsa("idCardCode").trim();
		JSONObject u = State.user(mob);
		if (u == null) return fail("该手机号尚未注册");
		if (!State.codeOk(mob, r.get("random"))) return fail("验证码错误");
		if (!id.isEmpty()) {
			if (!"1".equals(u.getString("UF_IS_CERT"))) return fail("请先完成实名认证");
			if (!u.getString("uf_cc").toUpperCase().endsWith(id.toUpperCase())) return fail("身份证号后六位不正确");
		}
		State.verified.add(mob);
		return ok("验证成功", new JSONObject());
	}

	static Object findPassword(Req r) {
		String mob = r.rsa("uf_mob"), pwd = r.rsa("uf_pwd_new");
		JSONObject u = State.user(mob);
		if (u == null) return fail("该手机号尚未注册");
		if (!State.verified.remove(mob)) return fail("请先验证手机号");
		if (!pwd.matches("[0-9a-fA-F]{32}")) return fail("请输入6-15位密码");
		u.put("uf_pwd", pwd.toLowerCase());
		State.codes.remove(mob);
		return ok("密码重置成功，请重新登录", new JSONObject());
	}

	static Object changePassword(Req r) {
		JSONObject u = State.user(r);
		String pwd = r.rsa("uf_pwd_new");
		if (u == null) return fail("请先登录");
		if (!u.getString("uf_pwd").equalsIgnoreCase(r.rsa("uf_pwd"))) return fail("原密码错误");
		if (!pwd.matches("[0-9a-fA-F]{32}")) return fail("请输入6-15位密码");
		u.put("uf_pwd", pwd.toLowerCase());
		return ok("密码修改成功，请重新登录", new JSONObject());
	}

	static Object realName(Req r) {
		JSONObject u = State.user(r);
		if (u == null) return fail("请先登录");
		JSONObject d = new JSONObject(true);
		d.put("CARDID", Rsa.encrypt(u.getString("uf_cc")));
		d.put("uf_name", Rsa.encrypt(u.getString("uf_name")));
		d.put("uf_cc", Rsa.encrypt(u.getString("uf_cc")));
		d.put("uf_is_cert", u.getString("UF_IS_CERT"));
		return ok("", d);
	}

	/** Real name: an ID number of 15 or 18 characters, of someone at least 18, not used by another user. */
	static Object certify(Req r) {
		JSONObject u = State.user(r);
		String cc = r.rsa("uf_cc").trim().toUpperCase(), name = r.rsa("uf_name").trim();
		if (u == null) return fail("请先登录");
		if ("1".equals(u.getString("UF_IS_CERT"))) return fail("您已完成实名认证");
		if (name.isEmpty() || !cc.matches("\\d{15}|\\d{17}[0-9X]")) return fail("请输入正确的姓名和身份证号");
		LocalDate birth;
		try {
			String b = cc.length() == 18 ? cc.substring(6, 14) : "19" + cc.substring(6, 12);
			birth = LocalDate.of(Integer.parseInt(b.substring(0, 4)), Integer.parseInt(b.substring(4, 6)), Integer.parseInt(b.substring(6, 8)));
		} catch (Exception e) {
			return fail("身份证号不正确");
		}
		if (birth.plusYears(18).isAfter(State.today())) return fail("未满18周岁不能进行实名认证");
		for (JSONObject other : State.users.values()) {
			if (cc.equals(other.getString("uf_cc"))) return fail("该身份证号已被认证");
		}
		u.put("uf_cc", cc);
		u.put("uf_name", name);
		u.put("UF_IS_CERT", "1");
		JSONObject d = new JSONObject(true);
		d.put("uf_cc", Rsa.encrypt(cc));
		d.put("uf_name", Rsa.encrypt(name));
		return ok("实名认证成功", d);
	}

	static Object addPayPwd(Req r) {
		JSONObject u = State.user(r);
		String pwd = r.rsa("pay_pwd_new");
		if (u == null) return fail("请先登录");
		if (!u.getString("pay_pwd").isEmpty()) return fail("您已设置过支付密码");
		if (!pwd.matches("[0-9a-fA-F]{32}")) return fail("请输入6-15位密码");
		u.put("pay_pwd", pwd.toLowerCase());
		return ok("支付密码设置成功", new JSONObject());
	}

	static Object changePayPwd(Req r) {
		JSONObject u = State.user(r);
		String pwd = r.rsa("pay_pwd_new");
		if (u == null) return fail("请先登录");
		if (u.getString("pay_pwd").isEmpty()) return fail("请先设置支付密码");
		if (!u.getString("pay_pwd").equalsIgnoreCase(r.rsa("pay_pwd"))) return fail("原支付密码错误");
		if (!pwd.matches("[0-9a-fA-F]{32}")) return fail("请输入6-15位密码");
		u.put("pay_pwd", pwd.toLowerCase());
		return ok("支付密码修改成功", new JSONObject());
	}

	static Object findPayPwd(Req r) {
		String mob = r.rsa("uf_mob"), pwd = r.rsa("pay_pwd_new");
		JSONObject u = State.user(mob);
		if (u == null) return fail("该手机号尚未注册");
		if (!State.codeOk(mob, r.get("random"))) return fail("验证码错误");
		if (!pwd.matches("[0-9a-fA-F]{32}")) return fail("请输入6-15位密码");
		State.codes.remove(mob);
		State.verified.remove(mob);
		u.put("pay_pwd", pwd.toLowerCase());
		return ok("支付密码设置成功", new JSONObject());
	}

	/** The new number gets the user (and its code must match) once the old number was verified. */
	static Object changePhone(Req r) {
		String mob = r.rsa("uf_mob"), old = r.rsa("uf_id");
		JSONObject u = State.user(old);
		if (u == null) return fail("请先登录");
		if (!mob.matches("1\\d{10}")) return fail("请输入正确的手机号码");
		if (State.user(mob) != null) return fail("该手机号已注册");
		if (!State.verified.contains(old)) return fail("请先验证原手机号");
		if (!State.codeOk(mob, r.get("random"))) return fail("验证码错误");
		State.verified.remove(old);
		State.codes.remove(mob);
		State.users.remove(old);
		u.put("UF_MOB", mob);
		State.users.put(mob, u);
		State.message(u, "手机号已修改", "您的登录手机号已由 " + old + " 修改为 " + mob + "。");
		return ok("手机号修改成功，请重新登录", new JSONObject());
	}

	/** Keeps the uploaded avatar and answers the new image URL it is served at. */
	static Object avatar(Req r) {
		JSONObject u = State.user(r.rsa("userName"));
		byte[] image = r.files.get("avatar");
		if (u == null) return fail("请先登录");
		if (image == null || image.length == 0) return fail("请选择头像图片");
		String path = "avatar/" + u.getString("USERID") + "_" + State.id("") + ".png";
		State.avatars.put(path, image);
		u.put("UF_AVATAR_URL", "http://app.example/" + path);
		JSONObject d = new JSONObject(true);
		d.put("imageUrl", u.getString("UF_AVATAR_URL"));
		return ok("头像上传成功", d);
	}
}
