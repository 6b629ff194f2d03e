package model;

/**
 * Device values that the DEVICE tab shares with the rest of the app, as shown there.
 */
public class ShareAppDate {
    private static ShareAppDate instance;

    private String device_Model;
    private String deviceManufactures;
    private String OS_Version;
    private String api_Level;

    /**
     * Created on first use; synchronized so concurrent first calls still share one instance.
     */
    public static synchronized ShareAppDate getInstance() {
        if (instance == null) {
            instance = new ShareAppDate();
        }
        return instance;
    }

    /**
     * Each setter overwrites the value for every holder of the instance.
     */
    public void setDevice_Model(String device_Model) {
        this.device_Model = device_Model;
    }

    public void setDeviceManufactures(String deviceManufactures) {
        this.deviceManufactures = deviceManufactures;
    }

    public void setOS_Version(String OS_Version) {
        this.OS_Version = OS_Version;
    }

    public void setApi_Level(String api_Level) {
        this.api_Level = api_Level;
    }
}
