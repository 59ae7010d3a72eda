/*
 * Declares an empty model class with no fields or methods of its own.
 */
package com.velleren.user.brokerdriver.Models;

public class Con_Tact {
}
