/*
 * Stores objects of this class as rows of an SQLite table named "phone" and rebuilds them from it.
 * createTable hands the table name and FIELDS to SQLUtils. save flattens the scalar fields and the
 * five nested Sevice endpoints into one row of strings. selectAll reads rows back by column name
 * into new objects, and update replaces the whole table content with this instance by calling
 * delete and then save. Each endpoint is split into "<prefix>_ip", "<prefix>_port" and
 * "<prefix>_communicationType" columns, except webSevice, which keeps only ip and port; save,
 * selectAll, update and delete first check that the database is open.
 */
package com.dalvevio.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvevio.data.utils.SQLUtils;

import java.util.ArrayList;

public class Phone2_5 {
    public static final String TABLE_NAME = "phone";
    /**
     * Column names, 30 of them, in the same order that save lists its values; adding or reordering
     * a column means changing this array, the value array in save and the reads in selectAll
     * together.
     */
    private static final String[] FIELDS = new String[]{"account",
            "password", "uid",
            "nikname", "mac",
            "gatewaySevice_ip", "gatewaySevice_port",
            "gatewaySevice_communicationType",
            "standbyGatewaySevice_ip",
            "standbyGatewaySevice_port",
            "standbyGatewaySevice_communicationType",
            "sevice_ip", "sevice_port",
            "sevice_communicationType",
            "standbysevice_ip",
            "standbysevice_port",
            "standbysevice_communicationType",
            "webSevice_ip", "webSevice_port",
            "heartRound", "timeout",
            "enable", "multicastip",
            "multicastport", "globalKey",
            "communicationKey", "usingKey",
            "encryptedcommunication",
            "applicationencryption", "token"};
    private String mac;
    private String account;
    private long uid;
    private String password;
    private String nikname;
    /**
     * The five Sevice fields must be non-null before save, which calls their getters directly and
     * would throw NullPointerException otherwise; selectAll fills all five for every row it loads.
     */
    private Sevice gatewaySevice;
    private Sevice standbyGatewaySevice;
    private Sevice sevice;
    private Sevice standbysevice;
    private Sevice webSevice;
    private double heartRound;
    private long timeout;
    private int enable;
    private String globalKey;
    private String communicationKey;
    private String usingKey;
    private int encryptedcommunication;
    private int applicationencryption;
    private String token;
    private String multicastip;
    private int multicastport;

    /**
     * Returns whatever SQLUtils.createTable returns for this table name and column list; unlike
     * the other database methods it does not check isOpen first.
     */
    public static String createTable(SQLiteDatabase sqlDB) {
        return SQLUtils.createTable(sqlDB, TABLE_NAME, FIELDS);
    }

    /**
     * Inserts one row and returns the result of SQLUtils.insert, or false without touching the
     * table when the database is closed; it adds a row without removing existing ones, so use
     * update to keep a single row.
     */
    public boolean save(SQLiteDatabase sqlDB) {
        boolean result = false;
        if (sqlDB.isOpen()) {
            // Values follow FIELDS position by position, and numbers become strings by
            // concatenation, e.g. uid 42 gives "42" and heartRound 1.5 gives "1.5"; webSevice
            // contributes only ip and port.
            result = SQLUtils.insert(sqlDB, TABLE_NAME, null, new String[]{account, password, uid + "", nikname,
                    mac + "", gatewaySevice.getIp(), gatewaySevice.getPort() + "", gatewaySevice.getCommunicationType() + "",
                    standbyGatewaySevice.getIp(), standbyGatewaySevice.getPort() + "", standbyGatewaySevice.getCommunicationType() + "",
                    sevice.getIp(), sevice.getPort() + "", sevice.getCommunicationType() + "",
                    standbysevice.getIp(), standbysevice.getPort() + "", standbysevice.getCommunicationType() + "",
                    webSevice.getIp(), webSevice.getPort() + "", heartRound + "", timeout + "", enable + "", multicastip, multicastport + "",
                    globalKey, communicationKey, usingKey, encryptedcommunication + "", applicationencryption + "", token
            });
        }
        return result;
    }

    /**
     * Reads every row of the table into a new list. Columns are looked up by name, so their
     * physical order in the table does not matter. The result is an empty list when the database
     * is closed, when the cursor is null or has no rows, or when anything throws while reading, so
     * callers cannot tell a failure from an empty table.
     */
    public static ArrayList<Phone2_5> selectAll(SQLiteDatabase sqlDB) {
        ArrayList<Phone2_5> arr;
        if (!sqlDB.isOpen()) {
            return new ArrayList<Phone2_5>();
        }
        try {
            Sevice gatewaySevice, standbyGatewaySevice, sevice, standbysevice, webSevice;
            arr = new ArrayList<Phone2_5>();
            Cursor cursor = SQLUtils.select(sqlDB, TABLE_NAME, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Phone2_5 model = new Phone2_5();
                    // Fresh Sevice objects for each row keep the models in the list from sharing
                    // endpoints; reusing one set would leave every model holding the last row's
                    // values.
                    gatewaySevice = new Sevice(); standbyGatewaySevice = new Sevice(); sevice = new Sevice(); standbysevice = new Sevice(); webSevice = new Sevice();
                    model.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                    model.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    model.setUid(cursor.getLong(cursor.getColumnIndex("uid")));
                    model.setNikname(cursor.getString(cursor.getColumnIndex("nikname")));
                    model.setMac(cursor.getString(cursor.getColumnIndex("mac")));
                    gatewaySevice.setIp(cursor.getString(cursor.getColumnIndex("gatewaySevice_ip")));
                    gatewaySevice.setPort(cursor.getInt(cursor.getColumnIndex("gatewaySevice_port")));
                    gatewaySevice.setCommunicationType(cursor.getInt(cursor.getColumnIndex("gatewaySevice_communicationType")));
                    model.setGatewaySevice(gatewaySevice);
                    standbyGatewaySevice.setIp(cursor.getString(cursor.getColumnIndex("standbyGatewaySevice_ip")));
                    standbyGatewaySevice.setPort(cursor.getInt(cursor.getColumnIndex("standbyGatewaySevice_port")));
                    standbyGatewaySevice.setCommunicationType(cursor.getInt(cursor.getColumnIndex("standbyGatewaySevice_communicationType")));
                    model.setStandbyGatewaySevice(standbyGatewaySevice);
                    sevice.setIp(cursor.getString(cursor.getColumnIndex("sevice_ip")));
                    sevice.setPort(cursor.getInt(cursor.getColumnIndex("sevice_port")));
                    sevice.setCommunicationType(cursor.getInt(cursor.getColumnIndex("sevice_communicationType")));
                    model.setSevice(sevice);
                    standbysevice.setIp(cursor.getString(cursor.getColumnIndex("standbysevice_ip")));
                    standbysevice.setPort(cursor.getInt(cursor.getColumnIndex("standbysevice_port")));
                    standbysevice.setCommunicationType(cursor.getInt(cursor.getColumnIndex("standbysevice_communicationType")));
                    model.setStandbysevice(standbysevice);
                    // There is no webSevice_communicationType column, so a loaded webSevice keeps
                    // communicationType at its default of 0.
                    webSevice.setIp(cursor.getString(cursor.getColumnIndex("webSevice_ip")));
                    webSevice.setPort(cursor.getInt(cursor.getColumnIndex("webSevice_port")));
                    model.setWebSevice(webSevice);
                    model.setHeartRound(cursor.getDouble(cursor.getColumnIndex("heartRound")));
                    model.setTimeout(cursor.getLong(cursor.getColumnIndex("timeout")));
                    model.setEnable(cursor.getInt(cursor.getColumnIndex("enable")));
                    model.setMulticastip(cursor.getString(cursor.getColumnIndex("multicastip")));
                    model.setMulticastport(cursor.getInt(cursor.getColumnIndex("multicastport")));
                    model.setGlobalKey(cursor.getString(cursor.getColumnIndex("globalKey")));
                    model.setCommunicationKey(cursor.getString(cursor.getColumnIndex("communicationKey")));
                    model.setUsingKey(cursor.getString(cursor.getColumnIndex("usingKey")));
                    model.setEncryptedcommunication(cursor.getInt(cursor.getColumnIndex("encryptedcommunication")));
                    model.setApplicationencryption(cursor.getInt(cursor.getColumnIndex("applicationencryption")));
                    model.setToken(cursor.getString(cursor.getColumnIndex("token")));
                    arr.add(model);
                }
            }
            // Reached only when no exception was thrown; closes the cursor after all rows are
            // read.
            SQLUtils.closeCursor(cursor);
        } catch (Exception e) {
            // Any failure discards the rows already collected and yields an empty list.
            arr = new ArrayList<Phone2_5>();
        }
        return arr;
    }

    /**
     * Replaces all rows with this object: delete clears the table, and save runs only if that
     * succeeded. Returns true only when both steps succeed. If the delete succeeds and the insert
     * fails, the table is left empty; when the database is closed nothing changes and false is
     * returned.
     */
    public boolean update(SQLiteDatabase sqlDB) {
        boolean result = false;
        if (sqlDB.isOpen()) {
            boolean back;
            boolean successDel = delete(sqlDB);
            boolean successIns = false;
            if (successDel) {
                successIns = save(sqlDB);
            }
            back = successDel;
            if (back && successIns)
                result = true;
        }
        return result;
    }

    /**
     * Removes every row in the table, not only one matching this object, because
     * SQLUtils.deleteAll receives only the table name; returns false when the database is closed.
     */
    public boolean delete(SQLiteDatabase sqlDB) {
        return !sqlDB.isOpen() ? false : SQLUtils.deleteAll(sqlDB, TABLE_NAME);
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNikname() {
        return nikname;
    }

    public void setNikname(String nikname) {
        this.nikname = nikname;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Sevice getGatewaySevice() {
        return gatewaySevice;
    }

    public void setGatewaySevice(Sevice gatewaySevice) {
        this.gatewaySevice = gatewaySevice;
    }

    public Sevice getStandbyGatewaySevice() {
        return standbyGatewaySevice;
    }

    public void setStandbyGatewaySevice(Sevice standbyGatewaySevice) {
        this.standbyGatewaySevice = standbyGatewaySevice;
    }

    public Sevice getSevice() {
        return sevice;
    }

    public void setSevice(Sevice sevice) {
        this.sevice = sevice;
    }

    public Sevice getStandbysevice() {
        return standbysevice;
    }

    public void setStandbysevice(Sevice standbysevice) {
        this.standbysevice = standbysevice;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public Sevice getWebSevice() {
        return webSevice;
    }

    public void setWebSevice(Sevice webSevice) {
        this.webSevice = webSevice;
    }

    public String getGlobalKey() {
        return globalKey;
    }

    public void setGlobalKey(String globalKey) {
        this.globalKey = globalKey;
    }

    public String getCommunicationKey() {
        return communicationKey;
    }

    public void setCommunicationKey(String communicationKey) {
        this.communicationKey = communicationKey;
    }

    public String getUsingKey() {
        return usingKey;
    }

    public void setUsingKey(String usingKey) {
        this.usingKey = usingKey;
    }

    public int getEncryptedcommunication() {
        return encryptedcommunication;
    }

    public void setEncryptedcommunication(int encryptedcommunication) {
        this.encryptedcommunication = encryptedcommunication;
    }

    public int getApplicationencryption() {
        return applicationencryption;
    }

    public void setApplicationencryption(int applicationencryption) {
        this.applicationencryption = applicationencryption;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public double getHeartRound() {
        return heartRound;
    }

    public void setHeartRound(double heartRound) {
        this.heartRound = heartRound;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public String getMulticastip() {
        return multicastip;
    }

    public void setMulticastip(String multicastip) {
        this.multicastip = multicastip;
    }

    public int getMulticastport() {
        return multicastport;
    }

    public void setMulticastport(int multicastport) {
        this.multicastport = multicastport;
    }

    @Override
    public String toString() {
        // Includes every field, password and key strings as well, and prints each nested endpoint
        // through Sevice.toString.
        return "Phone [account=" + account + ",  password=" + password
                + ", uid=" + uid + ",nikname=" + nikname + ",mac=" + mac + ", gatewaySevice=" + gatewaySevice
                + ", standbyGatewaySevice=" + standbyGatewaySevice + ", sevice=" + sevice
                + ", standbysevice=" + standbysevice + ", webSevice=" + webSevice + ", heartRound=" + heartRound
                + ", timeout=" + timeout + ",enanle" + enable + ",multicastip=" + multicastip + ",multicastport=" + multicastport + ", globalKey="
                + globalKey + ", communicationKey=" + communicationKey
                + ", usingKey=" + usingKey + ",encryptedcommunication" + encryptedcommunication
                + ",applicationencryption " + applicationencryption
                + ",token " + token + "]";
    }


    /**
     * One endpoint as ip, port and communicationType; Phone2_5 holds five of them and stores each
     * as separate prefixed columns.
     */
    public static class Sevice {
        private String ip;
        private int port;
        private int communicationType;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public int getCommunicationType() {
            return communicationType;
        }

        public void setCommunicationType(int communicationType) {
            this.communicationType = communicationType;
        }

        @Override
        public String toString() {
            return "Sevice [ip=" + ip + ", port=" + port + ", communicationType="
                    + communicationType + "]";
        }
    }
}
