/*
 * Stand-in for the licensing library's Policy, outside code that no registry serves in this
 * package: the reasons a licence check gives.
 */
package com.android.vending.licensing;

public interface Policy {
    int LICENSED = 0;
    int NOT_LICENSED = 1;
    int RETRY = 2;
}
