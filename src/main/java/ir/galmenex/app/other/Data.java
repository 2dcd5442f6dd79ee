package ir.galmenex.app.other;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved values, kept in SharedPreferences so that they last between starts. A value never set
 * reads "".
 */
public class Data {
    private static Data instance;
    private SharedPreferences preferences;

    public static Data getInstance() {
        return instance;
    }

    public static void setInstance(Context context, Data data) {
        data.preferences = context.getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        instance = data;
    }

    private String get(String key) {
        return preferences.getString(key, "");
    }

    private void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getName() {
        return get("name");
    }

    public void setName(String name) {
        set("name", name);
    }

    public String getPhone() {
        return get("phone");
    }

    public void setPhone(String phone) {
        set("phone", phone);
    }

    public String getAddress() {
        return get("address");
    }

    public void setAddress(String address) {
        set("address", address);
    }

    public String getCode() {
        return get("code");
    }

    public void setCode(String code) {
        set("code", code);
    }

    public String getLocation() {
        return get("location");
    }

    public void setLocation(String location) {
        set("location", location);
    }

    public String getState() {
        return get("state");
    }

    public void setState(String state) {
        set("state", state);
    }

    public String getPassword() {
        return get("password");
    }

    public void setPassword(String password) {
        set("password", password);
    }

    public String getLastCode() {
        return get("lastCode");
    }

    public void setLastCode(String lastCode) {
        set("lastCode", lastCode);
    }

    public String getTimeSend() {
        return get("timeSend");
    }

    public void setTimeSend(String timeSend) {
        set("timeSend", timeSend);
    }
}
