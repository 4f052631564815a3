package callback;

/**
 * What a binding is bound to; BaseBinding subclasses call back through it.
 */
public interface ActionCallback {
}
