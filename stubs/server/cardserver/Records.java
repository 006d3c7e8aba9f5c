// Stand-in for the app's outside backend, used by runs and tests: the rows it keeps, with the app's JSON keys.
package cardserver;

/**
 * Each row's non-transient fields are written by Gson under the names the app reads; transient
 * fields are the server's own bookkeeping.
 */
final class Records {

    private Records() {
    }

    static class User {
        int ID;
        String name = "", companyName = "", department = "", job = "", industryName = "", provinceName = "",
                cityName = "", companyProfile = "", companyTel = "", link = "", logo = "", profileImg = "",
                headImg = "", detail = "";
        double balance;
        int inviterID;
        /** 2 administrator, 1 read-only member. */
        int companyMembersType = 2;
        transient String phone, password, unionId, companyIDCode, defaultIDCode;
        transient String redEnvelopesAddr = "";
        transient boolean followed;
        transient double withdrawn;
    }

    static class CardItem {
        int ID, userID, type;
        String name, value, url;
    }

    static class InviteCode {
        int ID, state;
        String code;
        String loginName = "";
        transient int ownerId;
    }

    static class Friend {
        int ID, IDRank, friendID, customerUserID, userID, isTop, sort;
        int isShow = 1;
        String name, job, companyName, companyProfile, headImg, appendDatetime, topDatetime;
        transient long topMillis;
    }

    static class MoneyLog {
        int ID;
        double money;
        String appendDatetime;
        transient int userId;
    }

    static class CallLog {
        int ID;
        String callStartDatetime, callEndDatetime, callTime, caller, callee, callerCost, calleeCost;
        transient int userId;
    }

    static class Customer {
        String appendDatetime, loginName, name, level, levelName;
        transient int userId;
    }

    static class RebateLog {
        int type, buyNumber;
        double amount, money;
        String appendDatetime, level, levelName, loginName, memberName, name, remark, state, title;
        transient int userId;
        transient long millis;
    }

    static class Member {
        int ID;
        int companyMembersType = 1;
        String bonusAmount = "0";
        String loginName, name;
        transient int ownerId;
    }

    static class Bonus {
        String name;
        double myBonus, membersBonus, totalBonus;
        int membersType;

        Bonus(String name, int membersType) {
            this.name = name;
            this.membersType = membersType;
        }
    }

    static class PayOrder {
        String prepayid;
        int userId;
        /** Invite codes bought, or 0 for a recharge of money. */
        int number;
        double money;
        boolean paid;
    }

    static class StoredFile {
        String contentType;
        byte[] bytes;
    }
}
