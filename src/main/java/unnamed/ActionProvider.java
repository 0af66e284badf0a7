package unnamed;

/** A host SDK's actions by name (see BindCenter). */
public interface ActionProvider {
    Object getAction(String name);
}
