// Stand-in for Facebook's Audience Network SDK (it can't load its code here): an ad.
package com.facebook.ads;

public interface Ad {
}
