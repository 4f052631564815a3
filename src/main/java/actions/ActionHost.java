package actions;

/** The owner an action's result is handed to, together with the list position it concerns. */
public interface ActionHost {
}
