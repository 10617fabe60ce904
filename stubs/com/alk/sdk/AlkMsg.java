package com.alk.sdk;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the ALK CoPilot SDK messaging class (com.alk.sdk.AlkMsg), which is a native
 * library talking to the separate CoPilot navigation app; neither can be had here. Plain Java,
 * with only the members SmartPOD calls.
 *
 * What it does: Msg_StartUp "connects" and reports CET_Connected to the start-up callback; it
 * keeps the callbacks registered by name (Msg_UpdateOptions and the other *Callback calls) and
 * answers version, installed-map, AMS-user and generic-information requests through them with
 * the values handed to it (see {@link StandIn}). Replies are posted to the main looper, as the
 * SDK answers on its own thread, after the calling code has returned.
 *
 * LICENCES ARE ALWAYS REFUSED: every activation/deactivation/status call returns a failure code,
 * and every licence reply writes a failure status (LIC_NO_LICENSE, -710; map regions NO_LICENSE)
 * into the out-parameters. Nothing here grants a licence, whatever it is handed. Navigation calls
 * (trips, routes, routing profiles, screens) fail the same way, as an unlicensed CoPilot does.
 */
public class AlkMsg {

    /** LIC_NO_LICENSE: the status every licence reply carries. */
    public static final int LICENSE_REFUSED = -710;
    private static final int FAILED = -1;

    private static final int MSG_ID_VERSION_INFO = -251657936;
    private static final int MSG_ID_LICENSE_RESPONSE = -251637758;
    private static final int MSG_ID_LICENSE_STATUS = -251637757;
    private static final int MSG_ID_MAP_REGION = -251633660;
    private static final int MSG_ID_AMS_USER = -251637755;
    private static final int MSG_ID_GENERIC_INFO = -251657947;

    public enum ConnEventType { CET_Connected, CET_Disconnected, CET_ConnectionFailed }

    public enum EActivationOptions {
        ACTIVATE_OPT_RESET_OFFLINE(1);

        private final int value;

        EActivationOptions(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ELicenseResponseType { License_Activation_Response, License_Deactivation_Response, License_Notification }

    public enum EMapRegionInformationActionCode { NONE, GET_ALLOWED_REGIONS, SET_REGION }

    public enum EMapRegionInformationStatusCode {
        SUCCESS, NO_REGIONS_AVAILABLE, REGION_ALREADY_LOCKED, NO_LICENSE, LOCK_REGION_FAILED, REGION_NOT_ALLOWED
    }

    public enum EMapRequestType { RequestInstalledMaps }

    public enum callingConvention { convention_default }

    public enum VehicleType { VEH_Auto, VEH_Truck }

    public enum AvoidRouting { AV_StrongFavor, AV_Favor, AV_Neutral, AV_Avoid, AV_StrongAvoid }

    public enum THazType {
        HazType_None, HazType_General, HazType_Explosive, HazType_Inhalant, HazType_Radioactive,
        HazType_Caustic, HazType_Flammable, HazType_HarmfulToWater
    }

    public enum TEUTunnelCode { None, B, C, D, E }

    public enum TollRoads { TR_NoRestriction, TR_AvoidIfPossible, TR_AlwaysAvoid }

    public enum TruckRoutingType { RTE_Practical, RTE_Short, RTE_Fastest }

    public static class MapInfo {
        public String name;
        public String version;
        public int m_iYear;
        public int m_iQuarter;
    }

    public static class LicenseStatus {
        public int lStatus;
        public int lActivated;
        public int lDaysRemaining;
        public int lEnterpriseKey;
        public int lError;

        public LicenseStatus() {
        }

        @Override
        public String toString() {
            return "LicenseStatus{status=" + lStatus + ", activated=" + lActivated + ", error=" + lError + "}";
        }
    }

    /**
     * The values the stand-in answers with, in place of what the CoPilot app would report. Until
     * a version is handed to it, it reports 10.28, the version of the SDK library the app loads
     * (alksdkV10_28).
     */
    public static final class StandIn {
        static final String DEFAULT_VERSION = "10.28.0";
        static String copilotVersion = DEFAULT_VERSION;
        static String mapVersion = "";
        static String mapId = "";
        static String userId = "";
        static final List<MapInfo> installedMaps = new ArrayList<>();
        static String amsAssetId = "";

        public static synchronized void setVersionInfo(String copilotVersion, String mapVersion, String mapId, String userId) {
            StandIn.copilotVersion = copilotVersion;
            StandIn.mapVersion = mapVersion;
            StandIn.mapId = mapId;
            StandIn.userId = userId;
        }

        public static synchronized void addInstalledMap(String name, String version, int year, int quarter) {
            MapInfo info = new MapInfo();
            info.name = name;
            info.version = version;
            info.m_iYear = year;
            info.m_iQuarter = quarter;
            installedMaps.add(info);
        }

        public static synchronized void setAmsAssetId(String assetId) {
            amsAssetId = assetId;
        }

        /** Back to a disconnected SDK with nothing handed to it. */
        public static synchronized void reset() {
            copilotVersion = DEFAULT_VERSION;
            mapVersion = mapId = userId = amsAssetId = "";
            installedMaps.clear();
            started = false;
            connected = false;
            startUpCallback = null;
            options.clear();
            namedCallbacks.clear();
            replies.clear();
        }
    }

    private static final class Callback {
        final String method;
        final Object target;

        Callback(String method, Object target) {
            this.method = method;
            this.target = target;
        }
    }

    /** What a licence or map-region message id answers when it is parsed. */
    private static final class Reply {
        int responseType;
        int actionCode;
    }

    private static boolean started;
    private static boolean connected;
    private static final int connectionId = 1;
    private static long nextMessageId = 1;
    private static Callback startUpCallback;
    private static final Map<Integer, Callback> options = new HashMap<>();
    private static final Map<String, Callback> namedCallbacks = new HashMap<>();
    private static final Map<Long, Reply> replies = new HashMap<>();

    private static Handler handler;

    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private static synchronized long newMessage(Reply reply) {
        long id = nextMessageId++;
        replies.put(id, reply);
        return id;
    }

    private static synchronized Reply reply(long messageId) {
        Reply reply = replies.get(messageId);
        return reply != null ? reply : new Reply();
    }

    /** Calls target.method(args) on the main looper, as the SDK calls its registered handlers. */
    private static void post(final Callback callback, final Object... args) {
        if (callback == null) {
            return;
        }
        handler().post(new Runnable() {
            @Override
            public void run() {
                invoke(callback, args);
            }
        });
    }

    private static void postOption(int msgId, long messageId) {
        Callback callback;
        synchronized (AlkMsg.class) {
            callback = options.get(msgId);
        }
        post(callback, messageId, connectionId);
    }

    private static void invoke(Callback callback, Object[] args) {
        for (Class<?> c = callback.target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(callback.method) && m.getParameterTypes().length == args.length) {
                    try {
                        m.setAccessible(true);
                        m.invoke(callback.target, convert(m.getParameterTypes(), args));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("AlkMsg stand-in: callback " + callback.method + " failed", e);
                    }
                    return;
                }
            }
        }
        throw new IllegalStateException("AlkMsg stand-in: no callback method " + callback.method);
    }

    private static Object[] convert(Class<?>[] types, Object[] args) {
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            if (types[i] == int.class && a instanceof Number) {
                out[i] = ((Number) a).intValue();
            } else if (types[i] == long.class && a instanceof Number) {
                out[i] = ((Number) a).longValue();
            } else {
                out[i] = a;
            }
        }
        return out;
    }

    private static void writeString(String value, byte[] buffer, int length) {
        if (buffer == null || value == null) {
            return;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, buffer, 0, Math.min(bytes.length, Math.min(length, buffer.length) - 1));
    }

    // ---- messaging link

    public static int Msg_StartUp(String callback, String unused, boolean b1, boolean b2, boolean b3, int conv, Object target) {
        synchronized (AlkMsg.class) {
            started = true;
            connected = true;
            startUpCallback = new Callback(callback, target);
        }
        post(startUpCallback, ConnEventType.CET_Connected.ordinal(), connectionId);
        return 1;
    }

    public static synchronized int Msg_ShutDown() {
        started = false;
        connected = false;
        return 1;
    }

    public static synchronized int Msg_HasStarted() {
        return started ? 1 : 0;
    }

    public static synchronized int Msg_IsConnected() {
        return connected ? 1 : 0;
    }

    /** CoPilot exits, which ends the messaging link. */
    public static int Msg_SendAppExit(int a, int b) {
        Callback callback;
        synchronized (AlkMsg.class) {
            if (!connected) {
                return FAILED;
            }
            connected = false;
            started = false;
            callback = startUpCallback;
        }
        post(callback, ConnEventType.CET_Disconnected.ordinal(), connectionId);
        return 1;
    }

    public static synchronized int Msg_UpdateOptions(int msgId, boolean register, boolean b, String method, int conv, Object target) {
        if (register) {
            options.put(msgId, new Callback(method, target));
        } else {
            options.remove(msgId);
        }
        return 1;
    }

    // ---- versions

    public static int Msg_RequestVersionInfo(int a, int b) {
        if (Msg_IsConnected() <= 0) {
            return FAILED;
        }
        postOption(MSG_ID_VERSION_INFO, newMessage(new Reply()));
        return 1;
    }

    public static synchronized int Msg_GetVersionInfo(long messageId, int connId, byte[] version, int versionLen,
                                                      byte[] mapVersion, int mapVersionLen, byte[] mapId, int mapIdLen,
                                                      byte[] userId, int userIdLen) {
        writeString(StandIn.copilotVersion, version, versionLen);
        writeString(StandIn.mapVersion, mapVersion, mapVersionLen);
        writeString(StandIn.mapId, mapId, mapIdLen);
        writeString(StandIn.userId, userId, userIdLen);
        return 1;
    }

    // ---- licences: always refused

    public static int Msg_ActivateLicense(String productKey, int options) {
        Reply reply = new Reply();
        reply.responseType = ELicenseResponseType.License_Activation_Response.ordinal();
        postOption(MSG_ID_LICENSE_RESPONSE, newMessage(reply));
        return LICENSE_REFUSED;
    }

    public static int Msg_DeactivateLicense(String productKey, int options) {
        Reply reply = new Reply();
        reply.responseType = ELicenseResponseType.License_Deactivation_Response.ordinal();
        postOption(MSG_ID_LICENSE_RESPONSE, newMessage(reply));
        return LICENSE_REFUSED;
    }

    public static int Msg_LicenseStatus(String productKey) {
        postOption(MSG_ID_LICENSE_STATUS, newMessage(new Reply()));
        return LICENSE_REFUSED;
    }

    public static int Msg_GetLicenseNotification(long messageId, int connId, int[] responseType, int[] status) {
        responseType[0] = reply(messageId).responseType;
        status[0] = LICENSE_REFUSED;
        return 1;
    }

    public static int Msg_GetLicenseStatus(long messageId, int connId, LicenseStatus licenseStatus) {
        licenseStatus.lStatus = LICENSE_REFUSED;
        licenseStatus.lActivated = 0;
        licenseStatus.lDaysRemaining = 0;
        licenseStatus.lEnterpriseKey = 0;
        licenseStatus.lError = LICENSE_REFUSED;
        return LICENSE_REFUSED;
    }

    // ---- map regions: no licence, so no region

    public static int Msg_GetAllowedMapRegions() {
        Reply reply = new Reply();
        reply.actionCode = EMapRegionInformationActionCode.GET_ALLOWED_REGIONS.ordinal();
        postOption(MSG_ID_MAP_REGION, newMessage(reply));
        return 1;
    }

    public static int Msg_SetLockedMapRegion(int regionCode) {
        Reply reply = new Reply();
        reply.actionCode = EMapRegionInformationActionCode.SET_REGION.ordinal();
        postOption(MSG_ID_MAP_REGION, newMessage(reply));
        return 1;
    }

    public static int Msg_ParseMapRegionResponseActionCode(long messageId, int connId, int[] actionCode) {
        actionCode[0] = reply(messageId).actionCode;
        return 1;
    }

    public static int Msg_ParseMapRegionResponseStatusCode(long messageId, int connId, int[] status) {
        status[0] = EMapRegionInformationStatusCode.NO_LICENSE.ordinal();
        return 1;
    }

    public static int Msg_ParseMapRegionResponseNumberOfRegions(long messageId, int connId, int[] count) {
        count[0] = 0;
        return 1;
    }

    public static int Msg_ParseMapRegionResponseRegionInfo(long messageId, int connId, int index, int[] id, byte[] name, int[] info) {
        return FAILED;
    }

    // ---- installed maps and AMS user

    public static int Msg_MapActionRequestDataList(int requestType) {
        final int reqType = requestType;
        handler().post(new Runnable() {
            @Override
            public void run() {
                Callback callback;
                MapInfo[] maps;
                synchronized (AlkMsg.class) {
                    callback = namedCallbacks.get("MapActionRequest");
                    maps = StandIn.installedMaps.toArray(new MapInfo[0]);
                }
                if (callback != null) {
                    invoke(callback, new Object[]{maps, reqType, 0, 0L});
                }
            }
        });
        return Msg_IsConnected() > 0 ? 1 : FAILED;
    }

    public static synchronized int Msg_MapAddActionRequestCallback(String method, int conv, Object target) {
        namedCallbacks.put("MapActionRequest", new Callback(method, target));
        return 1;
    }

    public static int Msg_GetActiveAMSUser() {
        postOption(MSG_ID_AMS_USER, newMessage(new Reply()));
        return 1;
    }

    public static synchronized int Msg_ParseAMSUserInfoResponse(long messageId, int connId, byte[] assetId, int assetIdLen,
                                                                byte[] companyId, int companyIdLen, byte[] externalAcctId,
                                                                int externalAcctIdLen, byte[] partnerId, int partnerIdLen) {
        writeString(StandIn.amsAssetId, assetId, assetIdLen);
        return 1;
    }

    // ---- generic data and information: an unlicensed CoPilot has none to give

    public static int Msg_SendGenericData(int dataId, int a, int b, int c) {
        return FAILED;
    }

    public static int Msg_GenericDataGet(long messageData, int[] genericId, int[] payload) {
        genericId[0] = FAILED;
        payload[0] = FAILED;
        return FAILED;
    }

    public static int Msg_RequestGenericInformation(int infoId, int a, int b, int c) {
        Reply reply = new Reply();
        reply.responseType = infoId;
        long messageId = newMessage(reply);
        Callback callback;
        synchronized (AlkMsg.class) {
            callback = options.get(MSG_ID_GENERIC_INFO);
        }
        post(callback, messageId, 0);
        return Msg_IsConnected() > 0 ? 1 : FAILED;
    }

    /** The parser instance is the message id; the information it holds has no entries. */
    public static int Msg_GenericInformationParse(int messageData, int messageSize) {
        return messageData;
    }

    public static int Msg_GenericInformationGetHeader(int parser, int[] msgId, int[] subIndex, int[] count) {
        msgId[0] = reply(parser).responseType;
        subIndex[0] = 0;
        count[0] = 0;
        return 1;
    }

    public static int Msg_GenericInformationGetDetails(int parser, int index, int[] msgId, int[] subIndex, double[] first,
                                                       double[] second, byte[] firstBytes, int firstLen, byte[] secondBytes, int secondLen) {
        return FAILED;
    }

    public static int Msg_CreateGenericInformation(int infoId) {
        return (int) newMessage(new Reply());
    }

    public static int Msg_GenericInformationAddDetail(int handle, int msgId, int subIndex, double first, double second,
                                                      byte[] firstBytes, byte[] secondBytes) {
        return 1;
    }

    public static int Msg_SendGenericInformation(int handle, int a, int b) {
        return FAILED;
    }

    public static synchronized int Msg_ParserDelete(int handle) {
        replies.remove((long) handle);
        return 1;
    }

    // ---- navigation: refused without a licence

    public static int Msg_ShowGUI(int screenId, String s, int a, int b, int c) {
        return FAILED;
    }

    public static int Msg_TripLoad(int a, int b, int c) {
        return FAILED;
    }

    public static int Msg_RequestReverseGeocode(int latitude, int longitude, int a, int b) {
        return FAILED;
    }

    public static int Msg_TripAddStopWithHouseNum(int tripId, String name, String s1, String s2, String s3, String s4,
                                                  String s5, String s6, int latitude, int longitude, int a, String s7,
                                                  String s8, String s9, int b) {
        return FAILED;
    }

    public static int Msg_SendTrip(int tripId, int a, int b, int c) {
        return FAILED;
    }

    public static synchronized int Msg_AddConfigCallback(String method, int conv, Object target) {
        namedCallbacks.put("Config", new Callback(method, target));
        return 1;
    }

    public static int Msg_ConfigSetStrVal(String section, String key, String value) {
        return FAILED;
    }

    public static int Msg_ConfigGetStrVal(String section, String key) {
        return FAILED;
    }

    public static synchronized int Msg_ManagedRouteCallback(String method, int conv, Object target) {
        namedCallbacks.put("ManagedRoute", new Callback(method, target));
        return 1;
    }

    public static int Msg_SendManagedRoute(String route, int compliance, double distance) {
        return FAILED;
    }

    public static int Msg_SendManagedRouteJSON(String json) {
        return FAILED;
    }

    public static synchronized int Msg_SetFlexCallback(String messageName, String method, Object target) {
        namedCallbacks.put(messageName, new Callback(method, target));
        return 1;
    }

    public static int Msg_SendGenericTextData(int id, int type, String text, int length, int a, int b, int c, boolean d) {
        return FAILED;
    }

    public static int Msg_SetRoutingProfileJSON(String json) {
        return FAILED;
    }

    public static int Msg_SendRoutingProfile(int a, int b, int vehicleType, int routingType, short s1, short s2,
                                             int i1, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9,
                                             int i10, int i11, int i12, int i13, int i14) {
        return FAILED;
    }

    public static int Msg_SendTruckRoutingProfileEx(int a, int b, int routingType, short s1, int tollRoads, short s2,
                                                    short s3, short s4, short s5, int i1, int i2, int i3, int i4, int i5,
                                                    int i6, int i7, int i8, int i9, int i10, int i11, int i12, int i13,
                                                    int i14, int i15, int i16, int i17, int i18, int i19, int i20) {
        return FAILED;
    }

    /** Hazmat type in the low byte, tunnel code in the next. */
    public static int setHazmatTypeField(THazType hazType, TEUTunnelCode tunnelCode) {
        return hazType.ordinal() | (tunnelCode.ordinal() << 8);
    }
}
