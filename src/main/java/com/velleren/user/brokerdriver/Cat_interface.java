/*
 * Callback that hands an implementer a name together with its id.
 */
package com.velleren.user.brokerdriver;

public interface Cat_interface {
    void get_id(String name , String id);
}
