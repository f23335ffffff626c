/*
 * ret and message start at 0 and null. Because 0 counts as success in the envelope, a model that
 * was never filled still reads as success.
 */
package seldarix.m.seldarix.models;

/**
 * Reply envelope {ret, message, data}: ret 0 = success, 1 = logged in elsewhere, other = error with its message. The base of every server reply model.
 */
public class BaseModel {
    private int ret;
    private String message;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
