package actions;

/** Results of actions, each delivered to its host for one list position. */
public final class ActionResults {

    public interface ActionResult {
        void onAction(ActionHost host, int position);
    }

    private ActionResults() {
    }
}
