/* Stand-in for Facebook Audience Network: Ad, what every ad of the network is. */
package com.facebook.ads;

public interface Ad {
    void destroy();
}
