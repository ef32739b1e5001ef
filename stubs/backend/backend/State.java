// Stand-in for the app's backend: the in-memory data of the REST and live-chat server.
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Everything the server knows. Handlers lock this object while they read or change it, so a test
 * that seeds or reads it while the server runs should do the same.
 */
public class State {

    public static class User {
        public int id;
        /** Account string of the user; the app uses it as the RTC channel name of their lives. */
        public String uid;
        /** The login account: "guest:N", "google:SUB" or "fb:TOKEN". */
        public String sub;
        public String fname, lname, email = "", profileImage = "", bio = "";
        public String userType = "user";
        /** 1 is active; any other value is a suspended account. */
        public int status = 1;
        public String verified = "0";
        public String isAgent = "0";
        public Integer agentsId;
        public int coins, emeralds, userLevel = 1;
        /** Coins ever received as gifts, entries and calls; the leaderboard ranks by it. */
        public int received;
        public double lat, lon;
        /** Null until the user adds a payment method (update-payment-id). */
        public String paymentEmail, paymentType;
        public long created = System.currentTimeMillis();
        public final Set<Integer> blocked = new HashSet<>();
        /** Reward bookkeeping: whether the one-time login reward was given, and the day of the last reward. */
        public boolean loginRewarded;
        public LocalDate lastRewardDay;
        public LocalDate adDay;
        public int adCount;

        public String name() {
            return fname + " " + lname;
        }
    }

    public static class Gift {
        public int id, amount;
        public String name, imageUrl;
    }

    public static class CoinPack {
        public int id, coinCount, type;
        public String productId, imageUrl;
    }

    public static class Banner {
        public int id;
        public String url;
    }

    public static class Live {
        public int id, usersId;
        /** 1 public, 2 private (paid entry). */
        public int liveType;
        public String image, caption;
        public long startTime, endTime;
        public int reqAmount;
        /** 1 while on air, 0 when ended. */
        public int status = 1;
        public int channelUsers, earnings;
        /** Coins each viewer spent in this live, in the order they first gave. */
        public final Map<Integer, Integer> gifters = new LinkedHashMap<>();
        /** Viewers who paid the private entry. */
        public final Set<Integer> paid = new HashSet<>();
    }

    /** One viewer's stay in a live (its id is the app's channels_id). */
    public static class Viewer {
        public int id, usersId, liveId;
        public long joinTime, leftTime;
    }

    public static class Post {
        public int id, usersId, status = 1;
        public String description, image, date;
        public long timestamp = System.currentTimeMillis();
        public final Set<Integer> reactors = new HashSet<>();
    }

    public static class Message {
        public int id, usersId, chatUserId;
        public String type, message;
        public long sendTime = System.currentTimeMillis();
    }

    public static class Follow {
        public int id, usersId, favUserId;
    }

    public static class Notice {
        public int usersId;
        public String message, time, additionalData;
    }

    public static class Report {
        public int usersId, targetId;
        public String type, reason;
    }

    public static class Agency {
        public int id, ownerId;
        public String name, paymentEmail;
    }

    public static class Transaction {
        public int usersId, usd, emeralds, status;
        public String date;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** session-token to user id. */
    public final Map<String, Integer> sessions = new HashMap<>();
    public final List<Gift> gifts = new ArrayList<>();
    public final List<CoinPack> coinPacks = new ArrayList<>();
    public final List<Banner> banners = new ArrayList<>();
    public final Map<Integer, Live> lives = new LinkedHashMap<>();
    public final Map<Integer, Viewer> viewers = new HashMap<>();
    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Follow> follows = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final Map<Integer, Agency> agencies = new HashMap<>();
    public final List<Transaction> transactions = new ArrayList<>();
    /** Store purchase tokens already credited: a purchase credits its coins once. */
    public final Set<String> purchaseTokens = new HashSet<>();
    /** Requests kept as sent: verification, top-model registration, usage logs, purchases. */
    public final List<Map<String, Object>> requests = new ArrayList<>();
    /** Uploaded files by name, served back under /uploads/NAME. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** RTC tokens handed out, token to channel. */
    public final Map<String, String> rtcTokens = new HashMap<>();

    /** The oldest app version that check-version accepts. */
    public String currentVersion = "1.0";
    public String agoraAppId = "stand-in-agora-app-id";
    public int loginRewardCoins = 100, dailyRewardCoins = 20, inviteRewardCoins = 50;
    public int adRewardCoins = 10, dailyAdLimit = 5;
    public int minRedeemEmeralds = 8000, emeraldsPerUsd = 100;

    public int nextId = 100;

    public int newId() {
        return ++nextId;
    }

    public User newUser(String sub, String fname, String lname) {
        User u = new User();
        u.id = newId();
        u.uid = "u" + u.id;
        u.sub = sub;
        u.fname = fname;
        u.lname = lname;
        users.put(u.id, u);
        return u;
    }

    public String newSession(int userId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, userId);
        return token;
    }

    public User findBySub(String sub) {
        for (User u : users.values()) {
            if (sub.equals(u.sub)) {
                return u;
            }
        }
        return null;
    }

    public Live liveOf(int userId) {
        for (Live l : lives.values()) {
            if (l.usersId == userId && l.status == 1) {
                return l;
            }
        }
        return null;
    }

    public void endLive(Live l) {
        l.status = 0;
        l.endTime = System.currentTimeMillis();
        l.channelUsers = 0;
    }

    public Follow follow(int usersId, int favUserId) {
        for (Follow f : follows) {
            if (f.usersId == usersId && f.favUserId == favUserId) {
                return f;
            }
        }
        return null;
    }

    public int count(boolean followers, int userId) {
        int n = 0;
        for (Follow f : follows) {
            if ((followers ? f.favUserId : f.usersId) == userId) {
                n++;
            }
        }
        return n;
    }

    /**
     * Seeds four users (ids 1-4, each with the session token "seed-token-ID"), gifts, coin packs,
     * banners, two lives (1: public by user 1, 2: private by user 2 for 50 coins), follows, posts,
     * messages and an agency owned by user 3 with user 4 as its streamer.
     */
    public void seed() {
        String[][] people = {{"Asha", "Rao"}, {"Ben", "Carter"}, {"Chloe", "Martin"}, {"Dev", "Patel"}};
        int[] coins = {5000, 300, 1000, 20};
        int[] emeralds = {9000, 1200, 400, 0};
        for (int i = 0; i < people.length; i++) {
            User u = new User();
            u.id = i + 1;
            u.uid = "u" + u.id;
            u.sub = "seed:" + u.id;
            u.fname = people[i][0];
            u.lname = people[i][1];
            u.email = u.fname.toLowerCase() + "@example.com";
            u.bio = "Hi, I am " + u.fname;
            u.coins = coins[i];
            u.emeralds = emeralds[i];
            u.received = emeralds[i];
            u.verified = i < 2 ? "1" : "0";
            users.put(u.id, u);
            sessions.put("seed-token-" + u.id, u.id);
        }
        Agency agency = new Agency();
        agency.id = 1;
        agency.ownerId = 3;
        agency.name = "Martin Talent";
        agency.paymentEmail = "agency@example.com";
        agencies.put(agency.id, agency);
        users.get(3).isAgent = "1";
        users.get(4).agentsId = 1;

        Object[][] giftSeed = {{"Rose", 10}, {"Heart", 50}, {"Crown", 500}, {"Car", 1000}};
        for (int i = 0; i < giftSeed.length; i++) {
            Gift g = new Gift();
            g.id = i + 1;
            g.name = (String) giftSeed[i][0];
            g.amount = (Integer) giftSeed[i][1];
            g.imageUrl = "";
            gifts.add(g);
        }
        int[] packs = {100, 500, 1200};
        for (int i = 0; i < packs.length; i++) {
            CoinPack p = new CoinPack();
            p.id = i + 1;
            p.coinCount = packs[i];
            p.productId = "coins_" + packs[i];
            p.imageUrl = "";
            p.type = 1;
            coinPacks.add(p);
        }
        for (int i = 1; i <= 2; i++) {
            Banner b = new Banner();
            b.id = i;
            b.url = "";
            banners.add(b);
        }
        for (int i = 1; i <= 2; i++) {
            Live l = new Live();
            l.id = i;
            l.usersId = i;
            l.liveType = i;
            l.image = "";
            l.caption = i == 1 ? "Morning chat" : "Private show";
            l.startTime = System.currentTimeMillis();
            l.reqAmount = i == 1 ? 0 : 50;
            lives.put(l.id, l);
        }
        int[][] followSeed = {{1, 2}, {2, 1}, {3, 1}, {4, 1}, {4, 2}};
        for (int[] pair : followSeed) {
            Follow f = new Follow();
            f.id = newId();
            f.usersId = pair[0];
            f.favUserId = pair[1];
            follows.add(f);
        }
        String[] postText = {"Hello everyone!", "Live tonight at 8", "New look"};
        for (int i = 0; i < postText.length; i++) {
            Post p = new Post();
            p.id = newId();
            p.usersId = i + 1;
            p.description = postText[i];
            p.image = "";
            p.date = "01-01-2024 10:0" + i;
            posts.put(p.id, p);
        }
        String[][] chat = {{"1", "2", "Hi Ben"}, {"2", "1", "Hi Asha, see you live"}};
        for (String[] c : chat) {
            Message m = new Message();
            m.id = newId();
            m.usersId = Integer.parseInt(c[0]);
            m.chatUserId = Integer.parseInt(c[1]);
            m.type = "message";
            m.message = c[2];
            messages.add(m);
        }
    }
}
