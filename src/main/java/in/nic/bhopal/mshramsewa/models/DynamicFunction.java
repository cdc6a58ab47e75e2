/*
 * Holds one service button: its id, its screen, its text, the web url it opens and its parent
 * screen.
 */
package in.nic.bhopal.mshramsewa.models;

/**
 * A service button of a screen, with its url or child buttons.
 */
public class DynamicFunction {
    /**
     * Kept as a string, but MoreServices parses it to an int to find child functions, so it must
     * be numeric.
     */
    private String id;
    private String screenId;
    private String buttonText;
    /**
     * Has a getter but no setter in this class.
     */
    private boolean isActive;
    private String parentScreenId;
    /**
     * Passed to LoadPageByUrlActivity as the "url" extra when the function has no children.
     */
    private String webUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScreenId() {
        return screenId;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getParentScreenId() {
        return parentScreenId;
    }

    public void setParentScreenId(String parentScreenId) {
        this.parentScreenId = parentScreenId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
