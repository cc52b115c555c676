/*
 * Pairs an integer code with a variable list of arguments, exposed through public fields and
 * getters.
 */
package app.launch;

public class CodedArgs {
    public int code;
    public Object[] args;

    public CodedArgs(int code, Object... obj) {
        this.code = code;
        this.args = obj;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
