package cache;

/** Holds the callback type that receives an action's result (DiaryUpdateCallback implements it). */
public interface CacheDirProvider {

    interface FunctionSource {
        void onActionResult(Object event);
    }
}
