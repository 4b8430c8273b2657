/*
 * Carries one request's inputs and output as plain mutable fields: a module name, string
 * arguments, a bridge map, a bridge array and a writable result map. Getters and setters hand over
 * the references as they are, so edits to an array passed to setStringArgs show through later
 * reads.
 */
package unnamed;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public class RnRequestData {
    private String moduleName;
    private String[] stringArgs;
    private ReadableMap mapArgs;
    private ReadableArray arrayArgs;

    private WritableMap resultMap;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String[] getStringArgs() {
        return stringArgs;
    }

    public void setStringArgs(String[] stringArgs) {
        this.stringArgs = stringArgs;
    }

    public ReadableMap getMapArgs() {
        return mapArgs;
    }

    public void setMapArgs(ReadableMap mapArgs) {
        this.mapArgs = mapArgs;
    }

    public ReadableArray getArrayArgs() {
        return arrayArgs;
    }

    public void setArrayArgs(ReadableArray arrayArgs) {
        this.arrayArgs = arrayArgs;
    }

    public WritableMap getResultMap() {
        return resultMap;
    }

    public void setResultMap(WritableMap resultMap) {
        this.resultMap = resultMap;
    }
}
