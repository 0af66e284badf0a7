/*
 * Stand-in for the CDP capture SDK's answer envelope (library.cdpdata.com.cdplibrary, an outside
 * face-capture SDK that no registry serves): a code, a message and the data.
 */
package library.cdpdata.com.cdplibrary.bean;

public class BaseModel<T> {
    public int code;
    public String msg;
    public T data;
}
