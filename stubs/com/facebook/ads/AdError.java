// Stand-in for Facebook's Audience Network SDK (it can't load its code here): a load error.
package com.facebook.ads;

public class AdError {
}
