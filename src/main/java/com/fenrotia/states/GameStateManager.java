package com.fenrotia.states;

import java.util.Stack;

/**
 * Stack of states; the one on top is updated and rendered.
 */
public class GameStateManager {

    private Stack<State> states = new Stack<State>();

    public void push(State state) {
        states.push(state);
    }

    public State peek() {
        return states.peek();
    }
}
