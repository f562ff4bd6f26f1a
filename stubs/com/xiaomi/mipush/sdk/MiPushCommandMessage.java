// Stand-in for MiPush's MiPushCommandMessage: the result of a command such as register, travelling
// to the receiver as a Serializable extra.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

public class MiPushCommandMessage implements Serializable {

    private String command;
    private List<String> commandArguments;

    /**
     * The command's name; PushMessageReceiver.COMMAND_REGISTER for a register result.
     */
    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * The command's result arguments (for register, the registration id); null unless set.
     */
    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public void setCommandArguments(List<String> commandArguments) {
        this.commandArguments = commandArguments;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", commandArguments=" + commandArguments + "}";
    }
}
