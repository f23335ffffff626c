package cn.smssdk;

/**
 * Stand-in for the Mob SMS SDK's EventHandler (the SMS sign-in service can't be had): SMSSDK
 * hands each event's outcome to afterEvent.
 */
public abstract class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
