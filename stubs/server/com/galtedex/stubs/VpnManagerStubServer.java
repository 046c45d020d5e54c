/*
 * Stand-in for the VPN management server (Thrift, framed binary): users, sessions, lines and the login log in
 * memory, seeded from stubs/server/data/vpn-*.json.
 */
package com.galtedex.stubs;

import com.common.vpn.VpnImp.vpnms.thrift.VpnManagerMainServer;
import com.common.vpn.VpnImp.vpnms.thriftStruct.AppVersionInfoReturnStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.FilterVpnServerListConditionStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.ServerIpUseInfoReturnStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.StringListReturnStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserDetailInfoReturnStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserLoginInfoStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserLoginLogPageReturnStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserLoginLogStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserLoginReturnStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserNoLinkLoginInfoStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserRegisterInfoStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.UserVerificationDataPacket;
import com.common.vpn.VpnImp.vpnms.thriftStruct.VpnServerConnectInfoStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.VpnServerConnectReturnStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.VpnServerDisplayStruct;
import com.common.vpn.VpnImp.vpnms.thriftStruct.VpnServerPageReturnStruct;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TServer;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.layered.TFramedTransport;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Answers the app's management calls from in-memory users, sessions, lines and a login log, and
 * every Iface method is synchronized on the one instance, so the pool's worker threads share one
 * state. A login creates a Session with a random id, and later calls find it through session(),
 * which needs the user id plus md5(session id + randomCode) in the packet. Connecting moves the
 * session to a line and opens a log entry, which stays open until that user connects again or one
 * of their sessions ends. Nothing is written back, so every change is lost when the JVM ends.
 */
public class VpnManagerStubServer implements VpnManagerMainServer.Iface {

    static final int TRAFFIC = 0, MONTHLY = 1, GOLD = 1, WHITE_GOLD = 2;
    static final String[] TYPE_NAMES = {"国外静态", "国内静态", "国内动态共享", "国内动态独享", "黄金动态"};
    static final String ALL = "所有";

    static class Version {
        int newestVersion, lowestVersion;
        String newestVersionName, downloadUrl, backupDownloadUrl, updateTime;
    }

    static class User {
        int id, userType, linkMode, maxLinks;
        byte gender;
        long serviceTime;
        double remainTraffic, rechargeTraffic;
        String name, password, type, endTime, registerTime, lastLoginTime, email, phone, qq, referrer, agency;
    }

    static class Line {
        int type, online, max;
        String deviceId, name, country = "中国", province, city, ip, owner;
    }

    static class Lines {
        String port, openvpnCa, openvpnCert, openvpnKey;
        List<Line> lines;
    }

    static class Session {
        User user;
        String id, processId, loginIp, lineId;
        boolean linked;
    }

    static class LogEntry {
        User user;
        Line line;
        String loginIp;
        long start, end;
    }

    private final Version version;
    private final Lines lines;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final List<LogEntry> loginLog = new ArrayList<>();
    private int nextProcessId = 1;

    /**
     * The three JSON files are read relative to the working directory, so the JVM must start in
     * the folder that holds stubs/; a user name listed twice in vpn-users.json keeps the later
     * entry.
     */
    VpnManagerStubServer() throws Exception {
        Gson gson = new Gson();
        version = gson.fromJson(read("vpn-version.json"), Version.class);
        lines = gson.fromJson(read("vpn-lines.json"), Lines.class);
        List<User> list = gson.fromJson(read("vpn-users.json"), new TypeToken<List<User>>() {}.getType());
        for (User u : list) {
            users.put(u.name, u);
        }
    }

    /** Starts the server on the loopback interface; it serves on a daemon thread. */
    public static VpnManagerStubServer start(int port) throws Exception {
        VpnManagerStubServer stub = new VpnManagerStubServer();
        // Binds to the loopback address only, so only this machine can reach it; serve() blocks,
        // hence its own daemon thread, which does not keep the JVM alive.
        TServerSocket socket = new TServerSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        TServer server = new TThreadPoolServer(new TThreadPoolServer.Args(socket)
                .processor(new VpnManagerMainServer.Processor<>(stub))
                .transportFactory(new TFramedTransport.Factory())
                .protocolFactory(new TBinaryProtocol.Factory()));
        Thread thread = new Thread(server::serve, "vpn-stub");
        thread.setDaemon(true);
        thread.start();
        System.out.println("[vpn-stub] listening on port " + port);
        return stub;
    }

    private static Reader read(String name) throws Exception {
        return new InputStreamReader(new FileInputStream(new File("stubs/server/data", name)), StandardCharsets.UTF_8);
    }

    private static byte log(String call, int code) {
        System.out.println("[vpn-stub] " + call + " -> " + code);
        return (byte) code;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The session a packet belongs to, or null when it is unknown or ended. */
    private Session session(UserVerificationDataPacket p) {
        if (p == null) {
            return null;
        }
        for (Session s : sessions) {
            // the app sends the session id as md5(session id + randomCode)
            if (String.valueOf(s.user.id).equals(p.userId) && p.randomCode != null
                    && md5(s.id + p.randomCode).equals(p.sessionId)) {
                return s;
            }
        }
        return null;
    }

    private void endSession(Session s) {
        sessions.remove(s);
        closeLog(s);
    }

    private void closeLog(Session s) {
        for (LogEntry e : loginLog) {
            if (e.user == s.user && e.end == 0) {
                e.end = System.currentTimeMillis();
            }
        }
    }

    private int linkedCount(User u) {
        int n = 0;
        for (Session s : sessions) {
            if (s.user == u && s.linked) {
                n++;
            }
        }
        return n;
    }

    private int online(Line line) {
        int n = line.online;
        for (Session s : sessions) {
            if (line.deviceId.equals(s.lineId)) {
                n++;
            }
        }
        return n;
    }

    private List<Line> honourLines(User u) {
        List<Line> list = new ArrayList<>();
        for (Line l : lines.lines) {
            if (u.name.equals(l.owner)) {
                list.add(l);
            }
        }
        return list;
    }

    private static long leftTime(User u) {
        return Math.max(0, time(u.endTime) - System.currentTimeMillis()) / 1000;
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals(ALL) || filter.equals(value);
    }

    private boolean passwordOk(User u, String timeCode, String checkCode) {
        return md5(md5(u.password) + timeCode).equals(checkCode);
    }

    private Session newSession(User u, boolean linked, String loginIp) {
        Session s = new Session();
        s.user = u;
        s.id = UUID.randomUUID().toString().replace("-", "");
        s.processId = linked ? String.valueOf(nextProcessId++) : "";
        s.loginIp = loginIp;
        s.linked = linked;
        sessions.add(s);
        u.lastLoginTime = now();
        return s;
    }

    private UserLoginReturnStruct loginReturn(String call, Session s) {
        UserLoginReturnStruct ret = new UserLoginReturnStruct();
        ret.userId = String.valueOf(s.user.id);
        ret.sessionId = s.id;
        ret.processId = s.processId;
        ret.linkMode = String.valueOf(s.user.linkMode);
        ret.userType = String.valueOf(s.user.userType);
        ret.errorNum = log(call, 0);
        return ret;
    }

    @Override
    public synchronized UserLoginReturnStruct userLogin(UserLoginInfoStruct info) {
        String call = "userLogin " + info.loginName;
        User u = users.get(info.loginName);
        // The first failing check picks the code: 3 unknown name, 4 wrong check code, 13 client
        // below the lowest version, 21 monthly user with no time left, then 8 or 10 when every
        // link is taken and the login is not forced (10 when the user owns a personal line).
        int code = u == null ? 3 : !passwordOk(u, info.timeCode, info.checkCode) ? 4
                : Integer.parseInt(info.clientVersion) < lowestVersion() ? 13
                : u.linkMode == MONTHLY && leftTime(u) <= 0 ? 21
                : linkedCount(u) >= u.maxLinks && !info.forceLogin ? (honourLines(u).isEmpty() ? 8 : 10) : 0;
        if (code != 0) {
            return new UserLoginReturnStruct(log(call, code), null, null, null, null, null);
        }
        // a forced login ends the oldest linked sessions until one is free
        for (Session s : new ArrayList<>(sessions)) {
            if (s.user == u && s.linked && linkedCount(u) >= u.maxLinks) {
                endSession(s);
            }
        }
        return loginReturn(call + (info.forceLogin ? " (forced)" : ""), newSession(u, true, info.loginIp));
    }

    @Override
    public synchronized UserLoginReturnStruct userLoginWithoutLink(UserNoLinkLoginInfoStruct info) {
        String call = "userLoginWithoutLink " + info.loginName;
        User u = users.get(info.loginName);
        int code = u == null ? 3 : !passwordOk(u, info.timeCode, info.checkCode) ? 4 : 0;
        if (code != 0) {
            return new UserLoginReturnStruct(log(call, code), null, null, null, null, null);
        }
        return loginReturn(call, newSession(u, false, info.loginIp));
    }

    @Override
    public synchronized byte registerUser(UserRegisterInfoStruct info) {
        String call = "registerUser " + info.userName;
        if (info.userName == null || !info.userName.matches("[A-Za-z0-9_]{4,15}_wl")) {
            return log(call, 1);
        }
        if (info.password == null || info.password.isEmpty()) {
            return log(call, 2);
        }
        if (users.containsKey(info.userName)) {
            return log(call, 4);
        }
        User u = new User();
        u.id = 1001 + users.size();
        u.name = info.userName;
        u.password = info.password;
        u.userType = GOLD;
        u.linkMode = TRAFFIC;
        u.type = "普通用户";
        u.maxLinks = 1;
        u.endTime = u.registerTime = now();
        u.email = info.email;
        u.phone = info.phone;
        u.qq = info.qq;
        u.referrer = info.referrer;
        u.agency = info.agentName;
        users.put(u.name, u);
        return log(call, 0);
    }

    private static String who(Session s, UserVerificationDataPacket p) {
        return s != null ? s.user.name : "unknown session of user " + (p == null ? null : p.userId);
    }

    @Override
    public synchronized byte userVerification(UserVerificationDataPacket packet) {
        Session s = session(packet);
        if (s != null) {
            endSession(s);
        }
        return log("userVerification (logout) " + who(s, packet), s == null ? 1 : 0);
    }

    @Override
    public synchronized byte checkUserOnline(UserVerificationDataPacket packet) {
        Session s = session(packet);
        return log("checkUserOnline " + who(s, packet), s == null ? 1 : 0);
    }

    private int lowestVersion() {
        return Integer.getInteger("stub.lowestVersion", version.lowestVersion);
    }

    @Override
    public synchronized AppVersionInfoReturnStruct getAppVersionInfo() {
        AppVersionInfoReturnStruct ret = new AppVersionInfoReturnStruct((byte) 0,
                Integer.getInteger("stub.newestVersion", version.newestVersion),
                System.getProperty("stub.newestVersionName", version.newestVersionName),
                String.valueOf(lowestVersion()), version.downloadUrl, version.backupDownloadUrl, version.updateTime);
        log("getAppVersionInfo newest " + ret.newestVersion + ", lowest " + ret.lowestVersionLimit, 0);
        return ret;
    }

    /** "所有", then "name - line count" for each province of the country (or city of the province) of the public lines. */
    private StringListReturnStruct regionList(String call, UserVerificationDataPacket packet, String country,
                                              String province, boolean cities) {
        Session s = session(packet);
        if (s == null) {
            return new StringListReturnStruct(log(call + " " + who(s, packet), 1), null);
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Line l : lines.lines) {
            if (l.owner == null && (cities ? matches(province, l.province) : matches(country, l.country))) {
                String key = cities ? l.city : l.province;
                counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
            }
        }
        List<String> items = new ArrayList<>();
        items.add(ALL);
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            items.add(e.getKey() + " - " + e.getValue());
        }
        return new StringListReturnStruct(log(call + " " + s.user.name, 0), items);
    }

    @Override
    public synchronized StringListReturnStruct getProvinceList(UserVerificationDataPacket packet, String countryName) {
        return regionList("getProvinceList " + countryName, packet, countryName, null, false);
    }

    @Override
    public synchronized StringListReturnStruct getCityList(UserVerificationDataPacket packet, String provinceName) {
        return regionList("getCityList " + provinceName, packet, null, provinceName, true);
    }

    /** Paging checks: 3 bad page arguments, 4 page size over 100, else 0 with the page's rows added to out. */
    private static <T> byte page(List<T> all, int pageSize, int pageIndex, List<T> out) {
        // With 25 rows and page size 10, page 3 gives rows 20 to 24 and page 4 gives 3; the range
        // check runs before the size cap, so size 200 on page 1 of those 25 rows gives 4.
        if (pageSize < 1 || pageIndex < 1 || (pageIndex - 1) * pageSize >= all.size()) {
            return 3;
        }
        if (pageSize > 100) {
            return 4;
        }
        out.addAll(all.subList((pageIndex - 1) * pageSize, Math.min(pageIndex * pageSize, all.size())));
        return 0;
    }

    private VpnServerPageReturnStruct linePage(String call, List<Line> found, int emptyCode, int pageSize,
                                               int pageIndex) {
        VpnServerPageReturnStruct ret = new VpnServerPageReturnStruct();
        List<Line> rows = new ArrayList<>();
        ret.errorNum = found.isEmpty() ? (byte) emptyCode : page(found, pageSize, pageIndex, rows);
        ret.servers = new ArrayList<>();
        for (Line l : rows) {
            ret.servers.add(new VpnServerDisplayStruct(l.name, l.deviceId, TYPE_NAMES[l.type], l.ip, online(l), l.max));
        }
        ret.currentPageIndex = pageIndex;
        ret.hasPrePage = pageIndex > 1;
        ret.hasNextPage = pageIndex * pageSize < found.size();
        ret.totalRecordCount = found.size();
        log(call + " page " + pageIndex + ": " + rows.size() + " of " + found.size(), ret.errorNum);
        return ret;
    }

    private static boolean typeMatches(int filter, int type) {
        // Filter 21 takes types 0, 1 and 4, filter 22 types 2 to 4, and any other filter only the
        // line type equal to it.
        if (filter == 21) {
            return type == 0 || type == 1 || type == 4;
        }
        if (filter == 22) {
            return type >= 2;
        }
        return filter == type;
    }

    @Override
    public synchronized VpnServerPageReturnStruct filterVpnServerList(UserVerificationDataPacket packet, int pageSize,
            int pageIndex, FilterVpnServerListConditionStruct c) {
        Session s = session(packet);
        String call = "filterVpnServerList " + who(s, packet) + " " + c.provinceName + "/" + c.cityName + " type "
                + c.serverType + " idle " + c.idleStatus;
        if (s == null) {
            return new VpnServerPageReturnStruct(log(call, 1), 0, false, false, 0, null);
        }
        List<Line> found = new ArrayList<>();
        for (Line l : lines.lines) {
            if (l.owner == null && matches(c.countryName, l.country) && matches(c.provinceName, l.province)
                    && matches(c.cityName, l.city)
                    && typeMatches(c.serverType, l.type)
                    && (c.idleStatus == 2 || (c.idleStatus == 0) == (online(l) > 0))) {
                found.add(l);
            }
        }
        return linePage(call, found, 8, pageSize, pageIndex);
    }

    @Override
    public synchronized VpnServerPageReturnStruct getPersonHonourServerList(UserVerificationDataPacket packet,
            int pageSize, int pageIndex) {
        Session s = session(packet);
        String call = "getPersonHonourServerList " + who(s, packet);
        if (s == null) {
            return new VpnServerPageReturnStruct(log(call, 1), 0, false, false, 0, null);
        }
        return linePage(call, honourLines(s.user), 5, pageSize, pageIndex);
    }

    /** 5 no traffic left, 8 Gold monthly users: static only, 9 WhiteGold: no dedicated. */
    private static int useCheck(User u, Line line) {
        if (u.linkMode == TRAFFIC && u.remainTraffic <= 0) {
            return 5;
        }
        if (line.owner == null && u.linkMode == MONTHLY && u.userType == GOLD && (line.type == 2 || line.type == 3)) {
            return 8;
        }
        if (line.owner == null && u.linkMode == MONTHLY && u.userType == WHITE_GOLD && line.type == 3) {
            return 9;
        }
        return 0;
    }

    /** Moves the session to the line, records a login-log entry and answers the line's connect data. */
    private VpnServerConnectReturnStruct connect(String call, Session s, Line line) {
        closeLog(s);
        LogEntry e = new LogEntry();
        e.user = s.user;
        e.line = line;
        e.loginIp = s.loginIp;
        e.start = System.currentTimeMillis();
        loginLog.add(e);
        s.lineId = line.deviceId;
        VpnServerConnectInfoStruct info = new VpnServerConnectInfoStruct(line.deviceId, line.name, (byte) line.type,
                (byte) 0, line.province + line.city, line.ip, lines.openvpnCa, lines.openvpnCert, lines.openvpnKey,
                lines.port);
        return new VpnServerConnectReturnStruct(log(call + ": " + line.name, 0), line.owner != null, info);
    }

    @Override
    public synchronized VpnServerConnectReturnStruct getServerConnectInfo(UserVerificationDataPacket packet,
            String deviceId) {
        Session s = session(packet);
        String call = "getServerConnectInfo " + who(s, packet) + " " + deviceId;
        Line line = null;
        for (Line l : lines.lines) {
            if (l.deviceId.equals(deviceId)) {
                line = l;
            }
        }
        // 10: a personal line of another user, or a public line for a session without link
        int code = s == null ? 1 : deviceId == null || deviceId.isEmpty() ? 2 : line == null ? 3
                : (line.owner == null ? !s.linked : !line.owner.equals(s.user.name)) ? 10 : useCheck(s.user, line);
        if (code != 0) {
            return new VpnServerConnectReturnStruct(log(call, code), false, null);
        }
        return connect(call, s, line);
    }

    @Override
    public synchronized VpnServerConnectReturnStruct mixDialConnect(UserVerificationDataPacket packet,
            String provinceName, String cityName) {
        Session s = session(packet);
        String call = "mixDialConnect " + who(s, packet) + " " + provinceName + "/" + cityName;
        // the least loaded public dynamic shared line of the region
        Line best = null;
        for (Line l : lines.lines) {
            if (l.owner == null && l.type == 2 && matches(provinceName, l.province) && matches(cityName, l.city)
                    && (best == null || online(l) < online(best))) {
                best = l;
            }
        }
        int code = s == null ? 1 : !s.linked ? 2 : s.user.linkMode == MONTHLY && s.user.userType == GOLD ? 3
                : best == null ? 6 : useCheck(s.user, best);
        if (code != 0) {
            return new VpnServerConnectReturnStruct(log(call, code), false, null);
        }
        return connect(call, s, best);
    }

    @Override
    public synchronized ServerIpUseInfoReturnStruct queryServerIpUseInfo(UserVerificationDataPacket packet, String ip) {
        Session s = session(packet);
        String call = "queryServerIpUseInfo " + who(s, packet) + " " + ip;
        ServerIpUseInfoReturnStruct ret = new ServerIpUseInfoReturnStruct();
        ret.errorNum = (byte) (s == null ? 1 : ip == null || ip.isEmpty() ? 2
                : !ip.matches("\\d{1,3}(\\.\\d{1,3}){3}") ? 3 : 0);
        if (ret.errorNum == 0) {
            Set<User> usedBy = new HashSet<>();
            for (LogEntry e : loginLog) {
                if (e.line.ip.equals(ip)) {
                    ret.appearNum++;
                    usedBy.add(e.user);
                    if (e.user == s.user) {
                        ret.currentUserUseNum++;
                    }
                }
            }
            ret.howManyUserUseit = usedBy.size();
            ret.ip = ip;
            call += ": " + ret.currentUserUseNum + "/" + ret.appearNum + "/" + ret.howManyUserUseit;
        }
        log(call, ret.errorNum);
        return ret;
    }

    @Override
    public synchronized UserLoginLogPageReturnStruct getUserLoginServerLog(UserVerificationDataPacket packet,
            int pageSize, int pageIndex) {
        Session s = session(packet);
        String call = "getUserLoginServerLog " + who(s, packet);
        UserLoginLogPageReturnStruct ret = new UserLoginLogPageReturnStruct();
        List<LogEntry> mine = new ArrayList<>();
        for (LogEntry e : loginLog) {
            if (s != null && e.user == s.user) {
                // Inserting at the front puts the newest entry first, so page 1 holds the latest
                // connects.
                mine.add(0, e);
            }
        }
        List<LogEntry> rows = new ArrayList<>();
        ret.errorNum = s == null ? 1 : mine.isEmpty() ? 7 : page(mine, pageSize, pageIndex, rows);
        ret.logs = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (LogEntry e : rows) {
            // An entry still open (end 0) is timed up to now; the duration is in whole seconds.
            ret.logs.add(new UserLoginLogStruct(e.line.deviceId, e.line.name, e.line.ip, e.loginIp, e.start,
                    ((e.end == 0 ? now : e.end) - e.start) / 1000));
        }
        ret.currentPageIndex = pageIndex;
        ret.hasPrePage = pageIndex > 1;
        ret.hasNextPage = pageIndex * pageSize < mine.size();
        ret.totalRecordCount = mine.size();
        log(call + " page " + pageIndex + ": " + rows.size() + " of " + mine.size(), ret.errorNum);
        return ret;
    }

    @Override
    public synchronized UserDetailInfoReturnStruct getUserDetailInfo(UserVerificationDataPacket packet) {
        Session s = session(packet);
        UserDetailInfoReturnStruct ret = new UserDetailInfoReturnStruct();
        ret.errorNum = log("getUserDetailInfo " + who(s, packet), s == null ? 1 : 0);
        if (s != null) {
            User u = s.user;
            String links = String.valueOf(linkedCount(u));
            String max = String.valueOf(u.maxLinks);
            ret.gender = u.gender;
            ret.type = u.type;
            ret.userName = u.name;
            ret.remainTraffic = u.remainTraffic;
            ret.trafficExpireTime = u.endTime;
            ret.leftTime = leftTime(u);
            ret.endTime = time(u.endTime);
            ret.trafficLinkQty = links;
            ret.trafficCanLinkMaxQty = max;
            ret.linkQty = links;
            ret.canLinkMaxQty = max;
            ret.email = u.email;
            ret.referrer = u.referrer;
            ret.agencyName = u.agency;
            ret.rechargeTrafficSum = u.rechargeTraffic;
            ret.serviceTime = u.serviceTime;
            ret.qq = u.qq;
            ret.phoneNumber = u.phone;
            ret.lastLoginTime = time(u.lastLoginTime);
            ret.registerTime = time(u.registerTime);
        }
        return ret;
    }
}
