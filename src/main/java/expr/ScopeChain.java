/*
 * Declares one step that takes an expression and returns the scope that follows it.
 */
package expr;

import runtime.ConfigSource;

/**
 * Takes an expression into a scope and hands the scope on.
 */
public interface ScopeChain {
    ConfigSource next(Expression expression);
}
