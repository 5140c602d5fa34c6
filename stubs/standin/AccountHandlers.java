/*
 * Stand-in for the travel company's backend: account area (account_* / user_*) and MobilePay.
 * Login and tokens, the user's profile, the company, its travel policy, cost centres and
 * approvers, passwords and phone, passengers, contacts, addresses, approvals and corporate pay.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.BackendServer.Call;
import standin.Store.Approval;
import standin.Store.Dept;
import standin.Store.Order;
import standin.Store.User;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import static standin.BackendServer.a;
import static standin.BackendServer.error;
import static standin.BackendServer.n;
import static standin.BackendServer.netDate;
import static standin.BackendServer.o;
import static standin.BackendServer.ok;
import static standin.BackendServer.okResult;
import static standin.BackendServer.route;
import static standin.BackendServer.s;

final class AccountHandlers {

    /**
     * One shared generator for the six-digit SMS codes and the four-digit image and registration
     * codes.
     */
    private static final Random RANDOM = new Random();
    /** The company's remark titles, which the booking forms ask under. */
    static final String[] NOTE_TIPS = {"出差事由", "项目编号", "备注"};

    private AccountHandlers() {
    }

    /**
     * Handlers that call c.user() and drop the result use that lookup only as a gate before
     * building a fixed reply. CheckToken and changePassword read the c.user field instead and test
     * it for null themselves.
     */
    static void register() {
        String A = "account";
        route(A, "Login", AccountHandlers::login);
        // Reads the c.user field rather than calling user(), so a token that maps to no session
        // gives this handler's own code 999.
        route(A, "CheckToken", c -> {
            if (c.user == null) {
                throw error(999, "登录已失效，请重新登录");
            }
            return ok();
        });
        route(A, "Logout", c -> {
            // Whatever token is sent is removed, and an unknown one still gets ok, so logging out
            // twice does no harm.
            c.store.sessions.remove(c.str("authTkn"));
            return ok();
        });
        route(A, "GetUserLoginInfo", c -> userInfo(c.store, c.user()));
        route(A, "ChangePassword", AccountHandlers::changePassword);
        route(A, "GetVerificationCode", c -> sendCode(c, c.str("loginToken")));
        // Takes either capitalisation of the key. sendCode first resolves the value as a login and
        // only falls back to treating it as a phone number.
        route(A, "ForgetPassword", c -> sendCode(c, c.str("LoginToken", "loginToken")));
        route(A, "ToFindPassword", AccountHandlers::findPassword);
        route(A, "ResertPassword", AccountHandlers::resetPassword);
        route(A, "GetCodeByLoginMobile", c -> sendCode(c, c.user().mobile));
        route(A, "UpdateMobileByOldNumber", AccountHandlers::updateMobile);
        route(A, "UpdatePersonalInformation", AccountHandlers::updateProfile);
        route(A, "YunBaRegisterClient", c -> {
            // Keeps one "alias|topic" string per uid, so a second registration replaces the first.
            c.store.pushClients.put(c.user().uid, c.str0("Alias") + "|" + c.str0("Topic"));
            return ok();
        });
        route(A, "GetCorpRegImageCode", AccountHandlers::imageCode);
        route(A, "GetCorpRegCode", AccountHandlers::corpRegCode);
        route(A, "CreatCorpRegInfo", AccountHandlers::createCorpReg);
        route(A, "ApplyCorpAccount", c -> {
            c.user();
            return ok();
        });

        route(A, "GetCorpNoteToolTip", c -> {
            c.user();
            JsonObject r = ok();
            // The titles go out in NOTE_TIPS order, and the booking forms show them in that order.
            r.add("NoteToolTips", strings(NOTE_TIPS));
            return r;
        });
        route(A, "GetSourceMode", c -> {
            c.user();
            JsonObject r = ok();
            r.add("SourceDTOMode", o("SourceTel", "400-000-0000"));
            r.addProperty("AppCodeUrl", c.store.baseUrl + "/app/qrcode.png");
            return r;
        });
        route(A, "GetCorpInfo", AccountHandlers::corpInfo);
        route(A, "GetCorpPolicy", c -> {
            // A policy id of 0 (absent) means the caller's own policy, and only then is c.user()
            // needed. For example, no policyid from a user on policy 2 gives the managers' policy.
            int id = c.i("policyid", "PolicyID");
            return policy(c.store, id == 0 ? c.user().policyId : id);
        });
        route(A, "GetCorpCost", AccountHandlers::corpCost);
        route(A, "GetCorpStaff", AccountHandlers::corpStaff);
        route(A, "GetCostCenterList", AccountHandlers::costCenterList);
        route(A, "GetPublicCorpCostCenterInfosByCondit", c -> okResult(o("Tag", costCenters(c.store, c.i("costCenterId")))));
        route(A, "GetCorpDeptsListByDept", c -> okResult(o("Tag", costCenters(c.store, c.i("costCenterId")))));
        route(A, "GetCorpDeptsListByUID", c -> {
            // A uid that matches no stored user falls back to the caller's department.
            User u = c.store.users.get(c.str0("uid"));
            return okResult(o("Tag", costCenters(c.store, (u == null ? c.user() : u).deptId)));
        });
        route(A, "CheckApproval", AccountHandlers::checkApproval);
        route(A, "GetUserAccountSupport", c -> {
            User u = c.user();
            JsonObject r = ok();
            JsonArray list = new JsonArray();
            // Business types 1 to 5 are all allowed (IsCan 1) when the user has a non-zero policy
            // id, and all refused when it is 0.
            for (int type = 1; type <= 5; type++) {
                list.add(o("BusinessType", type, "IsCan", u.policyId != 0 ? 1 : 0));
            }
            r.add("UserSupportList", list);
            return r;
        });
        // Registered under the flight group although it sits in this file. It gives two fixed
        // insurance combos of 7 days, at 20 and 30 per person.
        route("flight", "GetInusrance", c -> {
            c.user();
            JsonObject r = ok();
            JsonArray list = new JsonArray();
            list.add(o("Id", 1, "CorpId", Store.CORP_ID, "ComboId", 1, "ValidPeriod", 7, "InsuranceNumber", 1,
                    "InsurancePId", "INS-AIR-20", "InsOnePrice", 20, "InsuredAmount", 800000, "buyInsuranceNumber", 0));
            list.add(o("Id", 2, "CorpId", Store.CORP_ID, "ComboId", 2, "ValidPeriod", 7, "InsuranceNumber", 1,
                    "InsurancePId", "INS-AIR-30", "InsOnePrice", 30, "InsuredAmount", 1200000, "buyInsuranceNumber", 0));
            r.add("insurance", list);
            return r;
        });

        route(A, "SearchPassengersByPage", AccountHandlers::searchPassengers);
        route(A, "SavePassengerList", AccountHandlers::savePassengers);
        route(A, "DeleteMemberPassenger", c -> {
            int id = c.i("passengerId", "PassengerID");
            // removeIf returns false when no passenger has that id, and that false becomes the
            // 404.
            if (!c.store.people.get(c.user().uid).removeIf(p -> n(p, "PassengerID") == id)) {
                throw error(404, "乘客不存在");
            }
            return ok();
        });
        route(A, "GetContact", AccountHandlers::contacts);
        route(A, "GetMemberDeliverList", c -> {
            JsonObject r = ok();
            r.add("delivers", a(c.store.addresses.get(c.user().uid)));
            return r;
        });
        route(A, "DeleteDeliver", c -> {
            int id = c.i("deliverId", "AddID");
            if (!c.store.addresses.get(c.user().uid).removeIf(p -> n(p, "AddID") == id)) {
                throw error(404, "地址不存在");
            }
            return ok();
        });

        // the approver's two lists: the one with the pass/reject buttons (waiting for him) and
        // the one opened read-only (those he passed, rejected or forwarded, and his own requests)
        route(A, "GetApprovalList", c -> approvalList(c, false));
        route(A, "GetOperatedApprovalList", c -> approvalList(c, true));
        route(A, "GetApprovalInfo", c -> {
            JsonObject r = ok();
            // Any approval in the store is answered by id; an unknown id gives the 404 from
            // approval().
            r.add("approvalInfo", approvalDto(c.store, approval(c.store, c.i("approvalId", "ApprovalID"))));
            return r;
        });
        route(A, "ApprovedApproval", c -> {
            // decide() checks that the caller is the current approver and that the approval is
            // still pending. A pass records an empty reason and the remark.
            decide(c.store, approval(c.store, c.i("approvalId")), c.user(), true, "", c.str0("remark"));
            // The reply's result is the string "0", not a number.
            return okResult(new com.google.gson.JsonPrimitive("0"));
        });
        route(A, "TurnDownApproval", c -> {
            // The remark serves as both reason and remark, so the log reads "拒绝：" followed by the
            // remark.
            decide(c.store, approval(c.store, c.i("approvalId")), c.user(), false, c.str0("remark"), c.str0("remark"));
            return okResult(new com.google.gson.JsonPrimitive("0"));
        });
        route(A, "ForwardingApproval", c -> {
            Approval ap = approval(c.store, c.i("approvalId", "ApprovalID"));
            // the app names the cost centre whose approver takes over (its uid is the sender's)
            String toUid = c.i("costCenterId") != 0 ? c.store.dept(c.i("costCenterId")).approverUid
                    : c.str0("uid", "forwardUid", "ForwardUID");
            User to = c.store.users.get(toUid);
            if (to == null) {
                throw error(404, "转交人不存在");
            }
            // The checks run in this order: the target exists, the caller is the current approver,
            // then the approval is still pending (status 0).
            if (!ap.approverUid.equals(c.user().uid)) {
                throw error(120005, "您不是该订单的审批人");
            }
            if (ap.status != 0) {
                throw error(120006, "该审批单已处理");
            }
            // The status stays 0, so the approval now shows in the new approver's pending list.
            // The forwarder sees it in his read-only list through the type-3 log that actedBy
            // counts.
            ap.approverUid = to.uid;
            ap.logs.add(log(c.user(), 3, "转交给" + to.name + (c.str0("remark").isEmpty() ? "" : "：" + c.str0("remark"))));
            // ForwardingApprovalResponse reads its "result" as an object
            return okResult(o("Success", true, "Message", "已转交给" + to.name));
        });
        route(A, "GetApprvoalIDByOrderID", c -> {
            Order order = c.store.orders.get(c.str0("OrderId", "OrderID"));
            // An approvalId of 0 means no approval was ever opened for the order; openApproval
            // sets it.
            if (order == null || order.approvalId == 0) {
                throw error(404, "该订单没有审批");
            }
            JsonObject r = ok();
            r.addProperty("Result", String.valueOf(order.approvalId));
            return r;
        });

        route(A, "GetCorpPayInfo", c -> {
            User u = c.user();
            JsonObject r = ok();
            // These test for null only, so an empty mobile or pay password still counts as set.
            r.addProperty("hasMobile", u.mobile != null);
            r.addProperty("hasPayPwd", u.payPassword != null);
            r.addProperty("receiveMobile", u.mobile);
            return r;
        });
        route(A, "SetCorpPayInfo", c -> {
            User u = c.user();
            String pwd = c.str0("pwd");
            // Only lengths below 6 are refused; a longer value or one with letters is stored as it
            // is.
            if (pwd.length() < 6) {
                throw error(1, "支付密码须为6位");
            }
            u.payPassword = pwd;
            return ok();
        });
        route(A, "SetCorpPayPwd", c -> {
            User u = c.user();
            // The code must be one sent to the user's current mobile (GetPayActiveCode or
            // GenForgetPayCode), and checkCode uses it up. Unlike SetCorpPayInfo, this route does
            // not check the length.
            checkCode(c.store, u.mobile, c.str0("code"));
            u.payPassword = c.str0("pwd");
            JsonObject r = ok();
            r.add("PayOrderInfo", new JsonArray());
            return r;
        });
        route(A, "GetPayActiveCode", c -> sendCode(c, c.user().mobile));
        route(A, "GenForgetPayCode", c -> sendCode(c, c.user().mobile));
        route(A, "NewCheckOrderForPay", c -> {
            Order order = c.store.orders.get(c.str0("orderNo"));
            // Only the owner's own order is found. IsSuccess reflects the paid flag, which
            // directPay sets only for company-account payments.
            if (order == null || !order.uid.equals(c.user().uid)) {
                throw error(404, "订单不存在");
            }
            JsonObject r = ok();
            boolean paid = isPaid(order);
            r.addProperty("IsSuccess", paid);
            r.addProperty("MsgErr", paid ? "" : "订单未支付");
            r.addProperty("IsThdPay", false);
            r.addProperty("ExpensesType", "PUB");
            return r;
        });

        String P = "MobilePay";
        route(P, "GetPaymentMethod", c -> {
            User u = c.user();
            // Any ExpensesType other than "OWN", including a missing one, counts as company-paid
            // and turns on pre-deposit and credit. Password verification is asked for only once a
            // pay password exists.
            boolean pub = !"OWN".equals(c.str("ExpensesType"));
            JsonObject r = pay(true, "");
            // the order screens take this exact text as the mark of success
            r.addProperty("errorMsg", "操作成功");
            r.addProperty("IsSupportThirdParty", true);
            r.addProperty("IsSupportPreDeposit", pub);
            r.addProperty("IsSupportCreditConsume", pub);
            r.addProperty("PreDepositSMSVerification", false);
            r.addProperty("PreDepositPasswordVerification", u.payPassword != null);
            r.addProperty("CreditConsumeSMSVerification", false);
            r.addProperty("CreditConsumePasswordVerification", u.payPassword != null);
            r.addProperty("IsSupportPreDepositWithhold", false);
            r.addProperty("IsSupportCreditConsumeWithhold", false);
            return r;
        });
        route(P, "MobileDirectPay", AccountHandlers::directPay);
        // Gives error 2 before any pay password is set and 3 on a mismatch. Success uses the same
        // T/0 shape as the other pay replies.
        route(P, "CheckPayPwd", c -> {
            User u = c.user();
            if (u.payPassword == null) {
                throw error(2, "尚未设置支付密码");
            }
            if (!u.payPassword.equals(c.str0("Password"))) {
                throw error(3, "支付密码错误");
            }
            return pay(true, "");
        });
        route(P, "GetSmsCode", c -> {
            String phone = c.str("MobilePhone");
            // An empty or missing phone falls back to the user's mobile. sendCode then checks the
            // format, so a bad number ends in error 1.
            sendCode(c, phone == null || phone.isEmpty() ? c.user().mobile : phone);
            return pay(true, "验证码已发送");
        });
        route(P, "ChangePaymentPwd", c -> {
            User u = c.user();
            // ChangePaymentPwdRequest2 (password screen) sends its keys in lower camel case
            String phone = c.str("MobilePhone", "mobilePhone");
            // The code is looked up under the same phone choice as in GetSmsCode, so both calls
            // must resolve to the same number.
            checkCode(c.store, phone == null || phone.isEmpty() ? u.mobile : phone, c.str0("SmsCode", "smsCode"));
            String pwd = c.str0("NewPassword", "newPassword");
            if (pwd.length() < 6) {
                throw error(1, "支付密码须为6位");
            }
            u.payPassword = pwd;
            // the pay-password screen closes when the success reply's errorCode is empty
            JsonObject r = pay(true, "");
            r.addProperty("errorCode", "");
            return r;
        });
    }

    // ---- login and profile ----

    private static JsonObject login(Call c) {
        // An unknown account and a wrong password both give error 1, so the reply does not tell
        // which one failed.
        User u = c.store.userByLogin(c.str0("account", "Account"));
        if (u == null || !u.password.equals(c.str0("password", "Password"))) {
            throw error(1, "用户名或密码错误");
        }
        // Login stays refused until ChangePassword or the reset flow clears mustChangePassword.
        // ChangePassword works without a session, so it can be called at this point.
        if (u.mustChangePassword) {
            throw error(7, "首次登录请修改密码");
        }
        // A random UUID without its dashes, 32 hex characters, is the session key that Logout
        // removes again.
        String token = UUID.randomUUID().toString().replace("-", "");
        c.store.sessions.put(token, u);
        JsonObject r = ok();
        r.addProperty("authTkn", token);
        return r;
    }

    /**
     * Starts from policy() for the user's policy id, copies the listed policy keys, and adds
     * isFltDiscountRC as a lower-case copy of IsFltDiscountRC. Then it adds the company and user
     * fields.
     */
    static JsonObject userInfo(Store s, User u) {
        JsonObject p = policy(s, u.policyId);
        Dept d = s.dept(u.deptId);
        JsonObject r = ok();
        BackendServer.put(r, "UID", u.uid);
        for (String k : new String[]{"IsNeedRC_FltN", "IsNeedRC_Trn", "PreMinute", "OrderRange", "Insurance", "IsFltBooking",
                "FltPreBookDays", "FltPreBookRC", "IsHotelBooking", "HotelRC", "IsTrainBooking", "HtlAmountLimtMax",
                "HtlOneAmountMax", "HtlTwoAmountMax", "PolicyName", "FltDiscountRC", "P_Common", "D_Bullet", "G_HightSpeed"}) {
            r.add(k, p.get(k));
        }
        r.add("isFltDiscountRC", p.get("IsFltDiscountRC"));
        // HasPolicy is always 1. Because policy() treats any id other than 2 as staff, a user with
        // policy id 0 gets the staff rules while PolicyID still reports 0.
        JsonObject more = o("HasPolicy", 1, "PolicyID", u.policyId, "SourceFlag", 0, "BoardingCheck", 0, "LastMinute", 0,
                "OrderForSelf", 0, "InsurePurchaseType", 0, "CanUseCorpPay", 1, "FCanUseCorpPay", 1, "TCanUseCorpPay", 1,
                "FPCanUseCorpPay", 1, "HCanUseCorpPay", 1, "ZCCanUseCorpPay", 1, "CorpID", Store.CORP_ID,
                "CorpName", Store.CORP_NAME, "CorpUID", u.uid, "DeptID", d.id, "DeptName", d.name,
                "ApprovalType", u.approvalType, "EmployeeID", u.employeeId, "UserName", u.name, "FirstName", u.firstName,
                "MiddleName", "", "LastName", u.lastName, "Email", u.email, "Logo", s.baseUrl + "/img/logo.png",
                "Mobilephone", u.mobile, "Gender", u.gender, "Birthday", u.birthday, "Country", "中国",
                "IDCardList", u.idCards.deepCopy(), "AccessLevel", u.accessLevel, "FltDefaultNumber", 1,
                "FltInsuranePrId", "INS-AIR-20", "DefaultCostCenter", d.id, "CorpAccountSMSVerify", 0);
        for (String k : more.keySet()) {
            r.add(k, more.get(k));
        }
        return r;
    }

    private static JsonObject changePassword(Call c) {
        // the app sends the account as oldPassword, the old password as newPassword and the new one as confirmPassword
        User u = c.store.userByLogin(c.str0("oldPassword"));
        // When the "account" matches nobody, the session's user is checked instead. The old
        // password is tested first, then a length of at least 6, then that it differs: for
        // example, old "abc123" sent again as new gives error 3.
        if (u == null && c.user != null) {
            u = c.user;
        }
        if (u == null || !u.password.equals(c.str0("newPassword"))) {
            throw error(1, "原密码错误");
        }
        String pwd = c.str0("confirmPassword");
        if (pwd.length() < 6) {
            throw error(2, "新密码至少6位");
        }
        if (pwd.equals(u.password)) {
            throw error(3, "新密码不能与原密码相同");
        }
        u.password = pwd;
        // Clearing the flag lets login stop throwing error 7.
        u.mustChangePassword = false;
        return ok();
    }

    private static JsonObject sendCode(Call c, String phoneOrLogin) {
        User u = c.store.userByLogin(phoneOrLogin == null ? "" : phoneOrLogin);
        String phone = u != null ? u.mobile : phoneOrLogin;
        // Whatever the value resolves to must be an 11-digit number starting with 1, for example
        // 13800000009. A number that belongs to no user still gets a code.
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw error(1, "手机号码不正确");
        }
        // Zero-padded to six digits (nextInt 42 gives "000042"). It replaces any earlier code for
        // that phone, so only the latest one matches, and the reply does not carry it.
        c.store.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return ok();
    }

    private static void checkCode(Store s, String phone, String code) {
        String sent = s.smsCodes.get(phone);
        // A wrong code leaves the stored one in place for another try. A match removes it, so each
        // code passes once.
        if (sent == null || !sent.equals(code)) {
            throw error(4, "验证码错误");
        }
        s.smsCodes.remove(phone);
    }

    /**
     * The account must exist, and the code must be the one sent to its mobile. The GUID returned
     * then stands in for the code in ResertPassword.
     */
    private static JsonObject findPassword(Call c) {
        User u = c.store.userByLogin(c.str0("loginToken"));
        if (u == null) {
            throw error(1, "该账号不存在");
        }
        checkCode(c.store, u.mobile, c.str0("getCode"));
        String guid = UUID.randomUUID().toString();
        c.store.resetGuids.put(guid, u.uid);
        JsonObject r = ok();
        r.addProperty("GUID", guid);
        return r;
    }

    private static JsonObject resetPassword(Call c) {
        // remove consumes the GUID before the length check, so a password shorter than 6 also ends
        // this GUID, and the user has to ask for a new code.
        String uid = c.store.resetGuids.remove(c.str0("GUID"));
        if (uid == null) {
            throw error(1, "验证已过期，请重新获取验证码");
        }
        String pwd = c.str0("TheNewPassword");
        if (pwd.length() < 6) {
            throw error(2, "新密码至少6位");
        }
        User u = c.store.users.get(uid);
        u.password = pwd;
        u.mustChangePassword = false;
        return ok();
    }

    private static JsonObject updateMobile(Call c) {
        User u = c.user();
        // The code goes to the old mobile and is used up before the new number is checked. A
        // number that is badly formed or already in use therefore needs a fresh code.
        checkCode(c.store, u.mobile, c.str0("getCode"));
        String phone = c.str0("newMobilePhone");
        if (!phone.matches("1\\d{10}")) {
            throw error(1, "手机号码不正确");
        }
        if (c.store.userByLogin(phone) != null) {
            throw error(2, "该手机号已被使用");
        }
        u.mobile = phone;
        JsonObject r = ok();
        r.addProperty("Success", true);
        return r;
    }

    /**
     * Only keys present in the request are changed. DefaultCostCenter is taken only when above 0
     * and is passed through store.dept(). IDCardList replaces the stored cards with a deep copy.
     */
    private static JsonObject updateProfile(Call c) {
        User u = c.user();
        if (c.has("UserName")) {
            u.name = c.str("UserName");
        }
        if (c.has("FirstName")) {
            u.firstName = c.str("FirstName");
        }
        if (c.has("LastName")) {
            u.lastName = c.str("LastName");
        }
        if (c.has("Gender")) {
            u.gender = c.str("Gender");
        }
        if (c.has("Birthday")) {
            u.birthday = c.str("Birthday");
        }
        if (c.has("Email")) {
            u.email = c.str("Email");
        }
        if (c.has("DefaultCostCenter") && c.i("DefaultCostCenter") > 0) {
            u.deptId = c.store.dept(c.i("DefaultCostCenter")).id;
        }
        if (c.has("IDCardList")) {
            u.idCards = c.arr("IDCardList").deepCopy();
        }
        JsonObject r = ok();
        r.addProperty("Success", true);
        return r;
    }

    private static JsonObject imageCode(Call c) {
        String phone = c.str0("Mobilephone");
        // A four-digit code is kept under "img:" plus the phone, apart from the SMS codes of the
        // same phone. It is drawn on a 100 by 40 white PNG and returned as Base64.
        String code = String.format("%04d", RANDOM.nextInt(10000));
        c.store.smsCodes.put("img:" + phone, code);
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(code, 14, 30);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject r = ok();
        r.addProperty("ImageCode", Base64.getEncoder().encodeToString(png.toByteArray()));
        return r;
    }

    private static JsonObject corpRegCode(Call c) {
        String phone = c.str0("Mobilephone");
        // The image code is checked and removed before the phone format is checked, so a bad phone
        // costs the image code too.
        String sent = c.store.smsCodes.get("img:" + phone);
        if (sent == null || !sent.equals(c.str0("ImageCode"))) {
            throw error(5, "图形验证码错误！");
        }
        c.store.smsCodes.remove("img:" + phone);
        if (!phone.matches("1\\d{10}")) {
            throw error(1, "手机号码不正确");
        }
        // the application form takes a four-digit SMS code
        c.store.smsCodes.put(phone, String.format("%04d", RANDOM.nextInt(10000)));
        return ok();
    }

    private static JsonObject createCorpReg(Call c) {
        // This uses up the four-digit code from GetCorpRegCode for UserPhone. The application is
        // only appended to corpApplications; no user or company is created.
        checkCode(c.store, c.str0("UserPhone"), c.str0("Code"));
        if (c.str0("CorpName").isEmpty() || c.str0("UserName").isEmpty()) {
            throw error(1, "请填写公司名称和联系人");
        }
        c.store.corpApplications.add(o("CorpName", c.str0("CorpName"), "CorpAddress", c.str0("CorpAddress"),
                "CorpPhone", c.str0("CorpPhone"), "UserName", c.str0("UserName"), "UserPhone", c.str0("UserPhone")));
        JsonObject r = ok();
        r.addProperty("errorMsg", "成功");
        return r;
    }

    // ---- company, policy, cost centres ----

    private static JsonObject corpInfo(Call c) {
        // One fixed company address, marked as the default.
        c.user();
        JsonObject r = ok();
        r.addProperty("HtlDisplayPay", true);
        r.addProperty("CorpName", Store.CORP_NAME);
        JsonArray list = new JsonArray();
        list.add(o("ID", 1, "UID", "", "ProvinceId", 1, "ProvinceName", "北京", "CityId", 1, "CityName", "北京",
                "CantonId", 101, "CantonName", "朝阳区", "RecipientName", "行政部", "Address", "建国路88号SOHO现代城A座",
                "ZipCode", "100022", "Tel", "010-85800000", "Mobile", "13800000009", "IsDefault", true));
        r.add("Corp_AddressList", list);
        return r;
    }

    private static JsonArray reasons(int type, String... texts) {
        JsonArray a = new JsonArray();
        for (int k = 0; k < texts.length; k++) {
            // RID is type times 10 plus the position from 1: type 3's second reason gets 32.
            // RCClass and RCType both carry the type.
            a.add(o("RID", type * 10 + k + 1, "CorpID", Store.CORP_ID, "ReasonCode", texts[k], "RCClass", type, "RCType", type));
        }
        return a;
    }

    /** Travel policy 1 (staff: rules on, reasons needed) or 2 (managers: no rules, company-paid taxis too). */
    static JsonObject policy(Store s, int id) {
        // Any id other than 2, including 0 and unknown ids, gives the staff policy. OrderRange is
        // a bit mask: staff 1|4|16 = 21, managers 1|4|16|32 = 53, which adds taxis.
        boolean staff = id != 2;
        JsonObject r = ok();
        String on = staff ? "T" : "F";
        JsonObject p = o("PolicyName", staff ? "员工" : "管理层", "FltPreBookRC", on, "FltPreBookDays", staff ? 3 : 0,
                "IsNeedRC_FltN", on, "IsFltDiscountRC", on, "FltDiscountRC", staff ? 7 : 10, "HotelRC", on,
                "HtlAmountLimtMax", staff ? 600 : 1500, "HtlOneAmountMax", staff ? 500 : 1200, "HtlTwoAmountMax", staff ? 400 : 1000,
                "IsNeedFltRC", on, "PreMinute", staff ? 60 : 0, "Insurance", "T", "P_Common", 1, "G_HightSpeed", staff ? 0 : 1,
                "D_Bullet", 1, "OneCityItems", "北京,上海,广州,深圳", "TwoCityItems", "成都,杭州", "IsNeedRC_Trn", on,
                "OrderRange", staff ? 1 | 4 | 16 : 1 | 4 | 16 | 32, "IsFltBooking", "T", "IsHotelBooking", "T", "IsTrainBooking", "T", "IsNeedIns_Trn", "F");
        p.add("PreBookReasonCodeN", reasons(1, "会议临时通知", "客户要求临时出行"));
        p.add("FltPricelReasonCodeN", reasons(2, "低价航班时间不合适", "需与同事同行"));
        p.add("FltRateReasonCodeN", reasons(3, "折扣舱位已售完", "行程时间紧急"));
        p.add("HotelReasonCodeN", reasons(4, "协议酒店已满房", "靠近客户地址"));
        p.add("TrainlReasonCodeN", reasons(5, "二等座已售完", "夜间出行"));
        // The policy keys are copied onto an ok() reply, so the same object serves as a reply and
        // as the source that userInfo and corpStaff read keys from.
        for (String k : p.keySet()) {
            r.add(k, p.get(k));
        }
        return r;
    }

    private static JsonObject corpCost(Call c) {
        c.user();
        JsonArray items = new JsonArray();
        for (Dept d : c.store.depts) {
            // Each department's approverUid must name a stored user, or approver.name throws. Item
            // 1 lists the departments and item 2 two fixed projects.
            User approver = c.store.users.get(d.approverUid);
            items.add(o("ID", d.id, "ItemValue", String.valueOf(d.id), "ItemText", d.name, "ItemID", 1,
                    "CostHeads", approver.name, "UID", approver.uid, "ApprovalNoticeType", "M"));
        }
        JsonArray projects = new JsonArray();
        projects.add(o("ID", 11, "ItemValue", "P-2024-01", "ItemText", "华东客户拓展", "ItemID", 2));
        projects.add(o("ID", 12, "ItemValue", "P-2024-02", "ItemText", "新产品研发", "ItemID", 2));
        JsonArray costs = new JsonArray();
        costs.add(o("ItemID", 1, "ItemTitle", "成本中心", "IsMustInput", "T", "IsList", "T", "ItemIndex", 1, "SelectItem", items));
        costs.add(o("ItemID", 2, "ItemTitle", "项目", "IsMustInput", "F", "IsList", "T", "ItemIndex", 2, "SelectItem", projects));
        JsonObject r = ok();
        r.add("costs", costs);
        return r;
    }

    /** Departments as cost centres (GetCostCenterModel), with their approvers; id 0 gives all. */
    static JsonArray costCenters(Store s, int id) {
        // An id that matches no department gives an empty array. Each department carries exactly
        // one approver entry, with the approver's own department name.
        JsonArray list = new JsonArray();
        for (Dept d : s.depts) {
            if (id != 0 && d.id != id) {
                continue;
            }
            User approver = s.users.get(d.approverUid);
            JsonArray approvers = new JsonArray();
            approvers.add(o("Id", d.id, "CostCenterListId", d.id, "CostCenterListType", false, "ApproverId", approver.uid,
                    "ApproverName", approver.name, "DeptName", s.dept(approver.deptId).name));
            // CostCenterGradeId is the parent's CostCenterListId: the departments are top level
            list.add(o("CostCenterGradeId", 0, "CostCenterGradeName", "部门", "CostCenterListId", d.id,
                    "CostCenterListName", d.name, "CostCenterListType", 1, "CorpCostCenterLevel", 1,
                    "CostCenterListApprovalList", approvers));
        }
        return list;
    }

    /** The name of the cost centre that a booked passenger is charged to (his CostCenterItems' item 1), or null. */
    static String chargedCostCenter(JsonObject passenger) {
        // A missing or non-array CostCenterItems gives null. For example, [{CcIndex 2}, {CcIndex
        // 1, CcValue "研发部"}] gives "研发部".
        JsonElement items = passenger.get("CostCenterItems");
        for (JsonElement e : items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray()) {
            if (n(e.getAsJsonObject(), "CcIndex") == 1) {
                return s(e.getAsJsonObject(), "CcValue");
            }
        }
        return null;
    }

    private static JsonObject costCenterList(Call c) {
        User me = c.user();
        List<Integer> seen = new ArrayList<>();
        JsonArray result = new JsonArray();
        JsonArray uids = c.arr("uIds");
        List<String> wanted = new ArrayList<>();
        // The first uid asked for is uId, or the caller when it is absent, followed by each uid in
        // uIds.
        wanted.add(c.str("uId") == null ? me.uid : c.str("uId"));
        for (JsonElement e : uids) {
            wanted.add(e.getAsString());
        }
        // also by traveller ("results": uid -> his department's cost centres), as the order
        // screens ask for their passengers
        JsonObject byUser = new JsonObject();
        for (String uid : wanted) {
            User u = c.store.users.get(uid);
            int dept = u == null ? me.deptId : u.deptId;
            // The merged result lists each department once. results keeps one entry per uid, so a
            // uid that appears twice keeps its last list. For example, a caller in dept 1 with
            // uIds in dept 5 gives dept 1 and dept 5 in result.
            if (!seen.contains(dept)) {
                seen.add(dept);
                result.addAll(costCenters(c.store, dept));
            }
            byUser.add(uid, costCenters(c.store, dept));
        }
        JsonObject r = okResult(result);
        r.add("results", byUser);
        return r;
    }

    private static JsonObject checkApproval(Call c) {
        User me = c.user();
        // The cost centre sent decides both the department and its approver; 0 falls back to the
        // caller's department.
        Dept d = c.store.dept(c.i("costCenterId") == 0 ? me.deptId : c.i("costCenterId"));
        User approver = c.store.users.get(d.approverUid);
        JsonArray tags = new JsonArray();
        boolean need = false;
        for (JsonElement e : c.arr("passengersList", "customers")) {
            JsonObject p = e.getAsJsonObject();
            User traveller = c.store.users.get(s(p, "CustomerUID"));
            // A passenger who is not a stored user takes the caller's approvalType. IsOutOfLine
            // counts only as the exact string "true".
            boolean approval = (traveller != null ? traveller.approvalType : me.approvalType) != 0
                    || "true".equals(s(p, "IsOutOfLine"));
            // A stored traveller who is that department's approver needs no approval. For example,
            // approver u1 booking himself gives IsApproval false even with approvalType 1.
            approval = approval && !approver.uid.equals(traveller == null ? "" : traveller.uid);
            need |= approval;
            tags.add(o("CostCenter", d.name, "CostCenterId", d.id, "CostCenterType", 1, "CustomerUID", s(p, "CustomerUID"),
                    "CustomerName", s(p, "CustomerName"), "IsApproval", approval, "IsOutOfLine", "true".equals(s(p, "IsOutOfLine")),
                    "DepartmentName", d.name, "CostCenterLeader", approver.name, "ApprovalType", approval ? "1" : "0"));
        }
        // With no passengers sent, the caller's own approvalType decides.
        if (tags.size() == 0 && me.approvalType != 0) {
            need = true;
        }
        // the flight form reads Success as "needs approval" and Message as the approver's name
        return okResult(o("Success", need, "Message", need ? approver.name : "", "Tag", tags));
    }

    private static JsonObject corpStaff(Call c) {
        c.user();
        String keys = c.str0("keys").trim();
        List<JsonElement> found = new ArrayList<>();
        for (User u : c.store.users.values()) {
            if (keys.isEmpty() || u.name.contains(keys) || u.login.contains(keys) || u.mobile.contains(keys)) {
                // The person's number is the uid after its first character, parsed as an int, so
                // every uid must have that form.
                JsonObject p = c.store.person(u, 0, Integer.parseInt(u.uid.substring(1)));
                p.addProperty("PolicyID", u.policyId);
                p.addProperty("PolicyName", s(policy(c.store, u.policyId), "PolicyName"));
                // what the policy lets this colleague book (flight 1, hotel 4, train 16, taxi 32) and its rule flags
                for (String k : new String[]{"OrderRange", "IsNeedFltRC", "Insurance"}) {
                    p.add(k, policy(c.store, u.policyId).get(k));
                }
                p.addProperty("ApprovalType", u.approvalType);
                p.addProperty("DefaultCostCenter", u.deptId);
                found.add(p);
            }
        }
        // A page size of 0 means 20, and anything below 1 becomes 1. totalPages rounds up: 45
        // matches at 20 a page gives (45+19)/20 = 3.
        int size = Math.max(1, c.i("PageSize") == 0 ? 20 : c.i("PageSize"));
        JsonObject r = ok();
        r.addProperty("totalPages", (found.size() + size - 1) / size);
        r.addProperty("totalRecordCount", found.size());
        r.add("customers", page(found, c.i("PageNumber"), size));
        return r;
    }

    static JsonArray page(List<? extends JsonElement> all, int pageNumber, int size) {
        // A page number below 1 counts as 1. Page 3 at size 20 gives items 40 to 59, and a page
        // past the end gives an empty array.
        int from = Math.max(0, (Math.max(1, pageNumber) - 1) * size);
        JsonArray a = new JsonArray();
        for (int k = from; k < all.size() && k < from + size; k++) {
            a.add(all.get(k));
        }
        return a;
    }

    // ---- passengers, contacts ----

    private static JsonObject searchPassengers(Call c) {
        User u = c.user();
        String keys = c.str0("keys").trim();
        List<JsonElement> found = new ArrayList<>();
        // the newest first: after a passenger is saved, the passenger page selects the first one
        for (JsonObject p : c.store.people.get(u.uid)) {
            // Only Type 0 entries (passengers) are taken. The search is a plain substring match on
            // UserName, and empty keys match every passenger.
            if (n(p, "Type") == 0 && (keys.isEmpty() || s(p, "UserName").contains(keys))) {
                JsonObject copy = p.deepCopy();
                copy.addProperty("PolicyID", u.policyId);
                copy.addProperty("ApprovalType", u.approvalType);
                copy.add("OrderRange", policy(c.store, u.policyId).get("OrderRange"));
                // a colleague's own department, else the user's: the order forms charge it
                copy.addProperty("DefaultCostCenter", p.has("DeptID") ? n(p, "DeptID") : u.deptId);
                // Each match is a deep copy, so the policy fields added here never reach the
                // stored passenger.
                found.add(0, copy);
            }
        }
        int size = Math.max(1, c.i("PageSize") == 0 ? 20 : c.i("PageSize"));
        JsonObject r = okResult(page(found, c.i("PageNumber"), size));
        r.addProperty("TotalPage", (found.size() + size - 1) / size);
        r.addProperty("TotalRecord", found.size());
        return r;
    }

    private static JsonObject contacts(Call c) {
        // one contact by its id, or all of them: the contact screens send the company's id
        int id = c.i("contactId");
        JsonArray list = new JsonArray();
        for (JsonObject p : c.store.people.get(c.user().uid)) {
            // Only Type 1 entries (contacts) are taken. The stored objects themselves go into the
            // reply.
            if (n(p, "Type") == 1 && (id == 0 || id == Store.CORP_ID || n(p, "PassengerID") == id)) {
                list.add(p);
            }
        }
        return okResult(list);
    }

    /**
     * Only the start must look like a date: "1990-1-5T00:00" passes.
     */
    private static boolean isDate(String v) {
        return v != null && v.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*");
    }

    /**
     * A + or digit followed by at least five digits, spaces or hyphens, and not date-like: "+86
     * 138-0000" passes, but "1990-01-05" matches the pattern and is excluded as a date.
     */
    private static boolean isPhone(String v) {
        return v != null && v.matches("[+\\d][\\d -]{5,}") && !isDate(v);
    }

    /**
     * Saves passengers (status/Type 0) and contacts (1). Takes the declared keys (Name,
     * FirstName, MobilePhone, PassengerID, IDCardList) or those the app's callers fill: the name
     * in nationality, the id in passengerType, the phone in passengerId, the birthday in mobile,
     * the given name in lastName, the surname in firstName, the middle name in birthday.
     */
    private static JsonObject savePassengers(Call c) {
        User u = c.user();
        List<JsonObject> mine = c.store.people.get(u.uid);
        JsonArray pids = new JsonArray();
        for (JsonElement e : c.arr("passengers", "Passengers")) {
            JsonObject in = e.getAsJsonObject();
            // A missing Type falls back to status, and a missing PassengerID to passengerType.
            int type = in.has("Type") ? n(in, "Type") : n(in, "status");
            int id = in.has("PassengerID") ? n(in, "PassengerID") : n(in, "passengerType");
            String name = s(in, "Name", "name", "nationality");
            String phone = s(in, "MobilePhone");
            if (phone == null) {
                // The phone comes from MobilePhone, else from passengerId if it is phone-like,
                // else from mobile if it is phone-like.
                phone = isPhone(s(in, "passengerId")) ? s(in, "passengerId") : isPhone(s(in, "mobile")) ? s(in, "mobile") : null;
            }
            String birthday = s(in, "Birthday");
            if (birthday == null) {
                // For example, mobile "1988-03-02" with birthday "Lee" gives birthday 1988-03-02,
                // and then middle name "Lee" on the next lines.
                birthday = isDate(s(in, "mobile")) ? s(in, "mobile") : isDate(s(in, "birthday")) ? s(in, "birthday") : null;
            }
            String given = in.has("FirstName") ? s(in, "FirstName") : s(in, "lastName");
            String surname = in.has("LastName") ? s(in, "LastName") : s(in, "firstName");
            String middle = in.has("MiddleName") ? s(in, "MiddleName") : isDate(s(in, "birthday")) ? null : s(in, "birthday");
            JsonElement cards = in.has("IDCardList") ? in.get("IDCardList") : in.get("idCards");

            JsonObject p = null;
            for (JsonObject q : mine) {
                // Id 0 never matches, so it always creates a new entry. If several stored entries
                // share an id, the last one is updated.
                if (id != 0 && n(q, "PassengerID") == id) {
                    p = q;
                }
            }
            if (p == null) {
                // A name is required only for a new entry; an update may leave it out.
                if (name == null || name.trim().isEmpty()) {
                    throw error(1, "请填写姓名");
                }
                // no UniqueID: the app takes passengers with equal ones for the same person
                p = o("Type", type, "PassengerID", c.store.nextId(), "CorpUID", "", "IsEmoloyee", false,
                        "Country", "中国", "IDCardList", new JsonArray(), "Email", s(in, "Email", "email"));
                // The new entry goes into the user's own list in the store, which searchPassengers
                // and contacts read.
                mine.add(p);
            }
            BackendServer.put(p, "UserName", name);
            BackendServer.put(p, "FirstName", given);
            BackendServer.put(p, "LastName", surname);
            BackendServer.put(p, "MiddleName", middle);
            BackendServer.put(p, "Mobilephone", phone);
            BackendServer.put(p, "Birthday", birthday);
            // Written as surname/given: surname "ZHANG" and given "SAN" give "ZHANG/SAN", and a
            // missing side is left empty.
            if (given != null || surname != null) {
                p.addProperty("FullENName", (surname == null ? "" : surname) + "/" + (given == null ? "" : given));
            }
            // The cards are replaced only when an array is sent, so leaving them out keeps the
            // stored ones.
            if (cards != null && cards.isJsonArray()) {
                p.add("IDCardList", cards.deepCopy());
            }
            // The ids come back in request order, covering both updated and new entries.
            pids.add(n(p, "PassengerID"));
        }
        JsonObject r = ok();
        r.add("Pids", pids);
        return r;
    }

    // ---- approvals ----

    static Approval approval(Store s, int id) {
        Approval ap = s.approvals.get(id);
        if (ap == null) {
            throw error(404, "审批单不存在：" + id);
        }
        return ap;
    }

    /** Opens an approval of the order for the approver of the applicant's department. */
    static Approval openApproval(Store s, Order order, int businessType) {
        User applicant = s.users.get(order.uid);
        Approval ap = new Approval();
        ap.id = s.nextId();
        ap.businessType = businessType;
        ap.orderId = order.id;
        ap.applicantUid = applicant.uid;
        // The approver is fixed when the approval opens: the applicant's department's approver at
        // that moment.
        ap.approverUid = s.dept(applicant.deptId).approverUid;
        ap.created = System.currentTimeMillis();
        // The submit log has type 0, which actedBy ignores, so opening an approval does not put it
        // in the applicant's read-only list by that route.
        ap.logs.add(log(applicant, 0, "提交审批"));
        s.approvals.put(ap.id, ap);
        // Setting approvalId lets GetApprvoalIDByOrderID find the approval from the order.
        order.approvalId = ap.id;
        return ap;
    }

    /**
     * OperationType here is 0 for submit, 1 for pass, 2 for reject and 3 for forward. Step is
     * fixed at 1.
     */
    static JsonObject log(User u, int type, String remark) {
        return o("UID", u.uid, "Name", u.name, "OperationType", type, "Step", 1, "Source", "APP", "Remark", remark,
                "CreateDate", netDate(System.currentTimeMillis()), "OperationDetail", remark);
    }

    /** The approver passes or rejects; the order moves on (to payment or confirmation) or is cancelled. */
    static void decide(Store s, Approval ap, User who, boolean pass, String reason, String remark) {
        if (!ap.approverUid.equals(who.uid)) {
            throw error(120005, "您不是该订单的审批人");
        }
        // A cancelled approval (status 4) gives its own code, 120007, before the general
        // already-handled check.
        if (ap.status == 4) {
            throw error(120007, "订单已取消，审批已撤销");
        }
        if (ap.status != 0) {
            throw error(120006, "该审批单已处理");
        }
        ap.status = pass ? 1 : 2;
        ap.rejectReason = reason;
        ap.remark = remark;
        ap.logs.add(log(who, pass ? 1 : 2, pass ? "同意" : "拒绝：" + reason));
        Order order = s.orders.get(ap.orderId);
        if (order == null) {
            return;
        }
        // A flight goes to 1 on a pass and 4 on a reject. A hotel takes its pass status from
        // HotelHandlers and 2 on a reject. Other kinds keep their status, and a missing order
        // still has its decision recorded.
        if ("flight".equals(order.kind)) {
            order.status = pass ? 1 : 4;
        } else if ("hotel".equals(order.kind)) {
            order.status = pass ? HotelHandlers.statusAfterApproval(order) : 2;
        }
    }

    static JsonObject approvalDto(Store s, Approval ap) {
        Order order = s.orders.get(ap.orderId);
        User applicant = s.users.get(ap.applicantUid);
        User approver = s.users.get(ap.approverUid);
        Dept d = s.dept(applicant.deptId);
        JsonArray current = new JsonArray();
        current.add(o("CostCenterID", d.id, "ApprovalUID", approver.uid, "ApprovalName", approver.name));
        JsonArray orderList = new JsonArray();
        orderList.add(ap.orderId);
        JsonArray passengers = new JsonArray();
        for (String name : travellers(order)) {
            passengers.add(o("CustomerUID", "", "CustomerName", name, "DepartmentName", d.name, "CostCenter", d.name,
                    "ApprovalType", String.valueOf(applicant.approvalType), "IsApproval", true, "IsOutOfLine", false,
                    "CostCenterLeader", approver.name));
        }
        // The approval stays effective for 24 hours after creation. Any businessType other than 1
        // is shown as a hotel approval.
        return o("ApprovalID", ap.id, "EffectiveTimeSpan", netDate(ap.created + 24L * 3600 * 1000),
                "ApprovalName", applicant.name, "ApprovalUID", applicant.uid, "CurrentApprovalUID", approver.uid,
                "CurrentApprovalUser", current, "ApprovalType", ap.businessType == 1 ? "国内机票" : "国内酒店", "ApprovalStatus", ap.status,
                "ApprovalDate", netDate(ap.created), "IsOutOfLine", false, "OrderAmount", order == null ? 0 : order.amount,
                "OrderHead", headline(s, order), "OrderDetail", headline(s, order), "Step", 1, "OrderList", orderList,
                "Passengers", passengers, "ApprovalLogList", a(ap.logs), "isFlight", ap.businessType == 1);
    }

    static List<String> travellers(Order order) {
        List<String> names = new ArrayList<>();
        if (order != null) {
            // The order's data must hold a "travellers" array of names; a null order gives no
            // names.
            for (JsonElement e : order.data.getAsJsonArray("travellers")) {
                names.add(e.getAsString());
            }
        }
        return names;
    }

    static String headline(Store s, Order order) {
        return order == null ? "" : s(order.data, "headline");
    }

    private static JsonObject approvalList(Call c, boolean pending) {
        User u = c.user();
        List<JsonElement> found = new ArrayList<>();
        for (Approval ap : c.store.approvals.values()) {
            // the read-only list also holds the user's own requests (booking → "view approval")
            if (pending ? ap.approverUid.equals(u.uid) && ap.status == 0
                    : ap.applicantUid.equals(u.uid) || actedBy(ap, u.uid)) {
                // Adding at index 0 lists the approvals in the reverse of the map's order. The
                // pending list needs the user as current approver and status 0.
                found.add(0, approvalDto(c.store, ap));
            }
        }
        // A page size of 0 means 10, and the page index below 1 counts as 1 in both PageIndex and
        // page().
        int size = Math.max(1, c.i("pageSize") == 0 ? 10 : c.i("pageSize"));
        JsonObject page = o("PageInfo", o("PageIndex", Math.max(1, c.i("pageIndex")), "PageSize", size, "Count", found.size()),
                "Approvals", page(found, c.i("pageIndex"), size));
        JsonObject r = ok();
        r.add("list", o("OperationCode", 0, "Tag", page));
        return r;
    }

    /** Whether the user passed, rejected or forwarded the approval. */
    private static boolean actedBy(Approval ap, String uid) {
        for (JsonObject log : ap.logs) {
            // Any log by the user other than submit (type 0) counts, so a forward also puts the
            // approval in the forwarder's list.
            if (uid.equals(s(log, "UID")) && n(log, "OperationType") != 0) {
                return true;
            }
        }
        return false;
    }

    // ---- corporate pay ----

    private static JsonObject pay(boolean success, String message) {
        JsonObject r = ok();
        // A success gives "T" and "0", a failure "F" and "1". Every call in this file passes true.
        r.addProperty("IsSuccess", success ? "T" : "F");
        r.addProperty("ResultCode", success ? "0" : "1");
        r.addProperty("ResultMessage", message);
        return r;
    }

    static boolean isPaid(Order order) {
        // A missing "paid" flag means unpaid; only directPay sets it.
        return order.data.has("paid") && order.data.get("paid").getAsBoolean();
    }

    /**
     * Pays an order. Alipay only hands out the pay URL and leaves the order unpaid (the payment
     * SDK decides); the company's own accounts (pre-deposit, credit) pay at once.
     */
    private static JsonObject directPay(Call c) {
        User u = c.user();
        String no = c.str0("OrderNo");
        Order order = c.store.orders.get(no);
        JsonObject change = null;
        if (order == null) {
            // When no order has that number, it is matched against change serials across all
            // orders, and the last match wins.
            for (Order o : c.store.orders.values()) {
                for (JsonObject ch : o.changes) {
                    if (no.equals(s(ch, "SerialId"))) {
                        order = o;
                        change = ch;
                    }
                }
            }
        }
        if (order == null || !order.uid.equals(u.uid)) {
            throw error(404, "订单不存在：" + no);
        }
        String mode = c.str0("PayMode");
        // Only a change at ChangeStatus 7 can be paid. Alipay only returns a URL, while a company
        // account sets the change to 2 at once.
        if (change != null) {
            // a ticket change's fee: the change is done once it is paid from a company account
            if (n(change, "ChangeStatus") != 7) {
                throw error(2, "改签费已支付");
            }
            if (mode.equalsIgnoreCase("Alipay")) {
                JsonObject r = pay(true, "");
                r.addProperty("MobileAliPayUrl", c.store.baseUrl + "/pay/alipay?order=" + no);
                return r;
            }
            change.addProperty("ChangeStatus", 2);
            change.addProperty("ChangeStatusStr", "已改签");
            return pay(true, "");
        }
        // Checked only for whole orders, after the change branch has returned.
        if (isPaid(order)) {
            throw error(2, "订单已支付");
        }
        JsonObject r = pay(true, "");
        if (mode.equalsIgnoreCase("Alipay")) {
            // the Alipay order string the app hands to the cashier SDK (PaymentHelper.runAlipay
            // reads the order number between "订单号：" and "&notify_url")
            String subject = "flight".equals(order.kind) ? "机票" : "hotel".equals(order.kind) ? "酒店"
                    : "train".equals(order.kind) ? "火车票" : "用车";
            // total_fee has two decimals: an amount of 1280.5 gives "1280.50". The order stays
            // unpaid until a later call marks it.
            r.addProperty("MobileAliPayUrl", "partner=\"2088000000000000\"&out_trade_no=\"" + order.id
                    + "\"&subject=\"" + subject + "订单\"&body=\"订单号：" + order.id + "\"&total_fee=\""
                    + String.format("%.2f", order.amount) + "\"&notify_url=\"" + c.store.baseUrl
                    + "/pay/alipay/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"");
            return r;
        }
        order.data.addProperty("paid", true);
        // Status moves: a flight goes from 1 to 3, a train from 1 to 4, a hotel to 7 and a taxi to
        // 51 from any status. Other kinds and states are only flagged as paid.
        if ("flight".equals(order.kind) && order.status == 1) {
            order.status = 3;
        } else if ("hotel".equals(order.kind)) {
            order.status = 7;
        } else if ("train".equals(order.kind) && order.status == 1) {
            order.status = 4;
        } else if ("taxi".equals(order.kind)) {
            order.status = 51;
        }
        return r;
    }

    /**
     * The values go into a JSON array in order.
     */
    static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

}
