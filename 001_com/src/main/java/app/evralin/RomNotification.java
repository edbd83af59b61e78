/*
 * Data holder for one notification tied to a rom id, with getters, setters and a JSON round trip.
 * fromJson and toJson use the same key names, including "lable" for label and "user_id" for
 * userId. Any key change must therefore be made in both methods together. When read back, missing
 * keys become empty strings and zeros. Malformed text yields an object with all fields left at
 * their defaults.
 */
package app.evralin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are public, so code can bypass the accessors; fromJson fills the fields through the
 * setters.
 */
public class RomNotification {
    public String icon;
    public String title;
    public String content;
    public String packName;
    public int progress;
    public int progressMax;
    public String category;
    public String key;
    /**
     * Written under the key "lable" both in toString and in the JSON form.
     */
    public String label;
    public int romId;
    public String romName;
    public int colorFilter;

    public int logoIcon;
    public String cornerIcon;
    /**
     * Stored under "user_id" in JSON, unlike the camelCase keys used for the other fields.
     */
    public int userId;

    public String getCornerIcon() {
        return cornerIcon;
    }

    public String getLabel() {
        return label;
    }

    public void setUserId(int id) {
        this.userId = id;
    }

    public void setCornerIcon(String cornerIcon) {
        this.cornerIcon = cornerIcon;
    }

    public String getKey() {
        return key;
    }

    public void setRomName(String romName) {
        this.romName = romName;
    }

    public int getRomId() {
        return romId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getProgressMax() {
        return progressMax;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPackName() {
        return packName;
    }

    public void setColorFilter(int colorFilter) {
        this.colorFilter = colorFilter;
    }

    public int getColorFilter() {
        return colorFilter;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressMax(int progressMax) {
        this.progressMax = progressMax;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRomName() {
        return romName;
    }


    public String getContent() {
        return content;
    }

    public void setRomId(int romId) {
        this.romId = romId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setLogoIcon(int logoIcon) {
        this.logoIcon = logoIcon;
    }


    public void setPackName(String packName) {
        this.packName = packName;
    }

    public int getUserId() {
        return userId;
    }

    public int getLogoIcon() {
        return logoIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setContent(String content) {
        this.content = content;
    }


    @Override
    public String toString() {
        // Debug text only. It prints label under the name "lable" to match the JSON key.
        return "RomNotification{" +
                "icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", packName='" + packName + '\'' +
                ", progress=" + progress +
                ", progressMax=" + progressMax +
                ", category='" + category + '\'' +
                ", key='" + key + '\'' +
                ", lable='" + label + '\'' +
                ", romId=" + romId +
                ", romName='" + romName + '\'' +
                ", colorFilter=" + colorFilter +
                ", logoIcon=" + logoIcon +
                ", cornerIcon='" + cornerIcon + '\'' +
                ", userId= " + userId +
                '}';
    }

    /**
     * Does not throw on malformed JSON: the exception is printed and the object is still returned.
     * All the setters run only after parsing succeeds, so malformed text leaves every String field
     * null and every int field 0.
     */
    public static RomNotification fromJson(String json) {
        RomNotification romNotification = new RomNotification();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            // optString gives "" for an absent key, so a missing field becomes an empty string
            // rather than null. optInt likewise gives 0.
            romNotification.setIcon(jsonObject.optString("icon"));
            romNotification.setTitle(jsonObject.optString("title"));
            romNotification.setContent(jsonObject.optString("content"));
            romNotification.setPackName(jsonObject.optString("packName"));
            romNotification.setProgress(jsonObject.optInt("progress"));
            romNotification.setProgressMax(jsonObject.optInt("progressMax"));
            romNotification.setCategory(jsonObject.optString("category"));
            romNotification.setKey(jsonObject.optString("key"));
            romNotification.setLabel(jsonObject.optString("lable"));
            romNotification.setRomId(jsonObject.optInt("romId"));
            romNotification.setRomName(jsonObject.optString("romName"));
            romNotification.setColorFilter(jsonObject.optInt("colorFilter"));
            romNotification.setCornerIcon(jsonObject.optString("cornerIcon"));
            romNotification.setLogoIcon(jsonObject.optInt("logoIcon"));
            // Must use the same key that toJson writes.
            romNotification.setUserId(jsonObject.optInt("user_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return romNotification;
    }

    /**
     * romNotification must not be null. With Android's org.json, putting a null value removes the
     * key, so a null field is left out of the output. fromJson then reads that field back as "",
     * which means a round trip turns null strings into empty ones.
     */
    public static String toJson(RomNotification romNotification) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("icon", romNotification.getIcon());
            jsonObject.put("title", romNotification.getTitle());
            jsonObject.put("content", romNotification.getContent());
            jsonObject.put("packName", romNotification.getPackName());
            jsonObject.put("progress", romNotification.getProgress());
            jsonObject.put("progressMax", romNotification.getProgressMax());
            jsonObject.put("category", romNotification.getCategory());
            jsonObject.put("key", romNotification.getKey());
            jsonObject.put("lable", romNotification.getLabel());
            jsonObject.put("romId", romNotification.getRomId());
            jsonObject.put("romName", romNotification.getRomName());
            jsonObject.put("colorFilter", romNotification.getColorFilter());
            jsonObject.put("cornerIcon", romNotification.getCornerIcon());
            jsonObject.put("logoIcon", romNotification.getLogoIcon());
            // Must use the same key that fromJson reads.
            jsonObject.put("user_id", romNotification.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


}
