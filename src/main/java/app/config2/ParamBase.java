/*
 * Fixes Param's builder types and starts each builder from a copy of Param's default instance.
 */
package app.config2;

/** The builder type of Param as the engine holds it before it knows which value it will set. */
public abstract class ParamBase extends MessageBuilderBase<Param, ParamBuilder> {
    protected ParamBase() {
        super(BaseMessage.getDefaultInstance(Param.class));
    }
}
