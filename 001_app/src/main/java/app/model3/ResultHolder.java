/*
 * Wraps one EngineManager.Engine value in an immutable holder so it can be passed as an object.
 */
package app.model3;

import app.control.EngineManager;

public class ResultHolder {
    private final EngineManager.Engine result;

    public ResultHolder(EngineManager.Engine result) {
        this.result = result;
    }

    public EngineManager.Engine getResult() {
        return result;
    }
}
