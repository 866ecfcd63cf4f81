/*
 * Advertisement record for an in-app ad, built from a JSON reply whose "dtData" object holds the
 * ad fields and whose "linkImage" gives the image base URL; the no-argument constructor gives an
 * ad with empty strings and zeros.
 */
package com.zalmetia.objects;

import org.json.JSONObject;

public class ObjCustomAd {
    private String urlImageRoot;
    /**
     * Taken from "Adv_Type_Id", so it holds the ad's type id.
     */
    private int AdvId;
    private String Name;
    private String Desc;
    private String Images;
    /**
     * Filled from "Link_Android".
     */
    private String PackageName;
    private int Status;

    public ObjCustomAd() {
        urlImageRoot = "";
        AdvId = 0;
        Name = "";
        Desc = "";
        Images = "";
        PackageName = "";
        Status = 0;
    }
    /**
     * Throws IllegalArgumentException when parsing fails, for example with no "dtData", so that no
     * ad with empty fields reaches the caller.
     */
    public ObjCustomAd(JSONObject jsonD){
        try {
            JSONObject dtData;
            setUrlImageRoot(jsonD.optString("linkImage"));
            dtData = jsonD.optJSONObject("dtData");
            setAdvId(dtData.optInt("Adv_Type_Id"));
            setName(dtData.optString("Name"));
            setDesc(dtData.optString("Desc"));
            // Images holds the full URL: the root from "linkImage" followed by the relative path
            // in "Images".
            setImages(getUrlImageRoot() + dtData.optString("Images"));
            setPackageName(dtData.optString("Link_Android"));
            setStatus(dtData.optInt("Status"));
        } catch (Exception e) {

            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }
    }

    public String getUrlImageRoot() {
        return urlImageRoot;
    }

    public int getAdvId() {
        return AdvId;
    }

    public String getDesc() {
        return Desc;
    }

    public String getImages() {
        return Images;
    }

    public String getName() {
        return Name;
    }

    public String getPackageName() {
        return PackageName;
    }

    public int getStatus() {
        return Status;
    }

    public void setAdvId(int advId) {
        AdvId = advId;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setImages(String images) {
        Images = images;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setUrlImageRoot(String urlImageRoot) {
        this.urlImageRoot = urlImageRoot;
    }
}
