/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.dorbetor.wallet.network.pojos;

public class Constance {
}
