/*
 * Turns the device's last known location into an Address. startLocation picks an enabled provider,
 * preferring GPS over network, and checks that fine or coarse location permission is granted. It
 * then reads the last known fix and passes it to getAddress, which asks Geocoder for the best
 * match. The location manager and chosen provider are static fields. m_provider is set only when
 * one of the two providers is enabled and is never cleared.
 */
package com.belraRex.newsagency.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

import java.util.List;
import java.util.Locale;

/**
 * 地区信息获取
 */

public class LocationUtils {
    private static LocationManager m_locationManager;
    //位置提供器
    private static String m_provider;

    /**
     * 获取上次已知位置对应的地址
     *
     * @return 如果没有开启位置的话，不返回地址
     */
    public static Address startLocation(Context context) {
        Address addressTag = null;
        //啟動位置服務
        m_locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //找出目前所有的位置提供器
        List<String> providers = m_locationManager.getProviders(true);

        // getProviders(true) lists only enabled providers, so a provider switched off in settings
        // is skipped.
        if (providers.contains(m_locationManager.GPS_PROVIDER)) {
            //如果有GPS
            m_provider = m_locationManager.GPS_PROVIDER;
        } else if (providers.contains(m_locationManager.NETWORK_PROVIDER)) {
            //得到網路位置提供器
            m_provider = m_locationManager.NETWORK_PROVIDER;
        }

        // When neither provider was found on this or an earlier call, null is returned without
        // checking permission.
        if (m_provider != null) {
            // Either permission is enough. Only when both are missing is the user shown a toast
            // and null returned.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // TODO: Consider calling
                //    ActivityCompat#requestPermissions
                // here to request the missing permissions, and then overriding
                //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                //                                          int[] grantResults)
                // to handle the case where the user grants the permission. See the documentation
                // for ActivityCompat#requestPermissions for more details.
                ToastUtiles.showShort(context, "请先在设置中打开定位");
                return addressTag;
            }
        } else {
            return addressTag;
        }

        // No new fix is requested. The cached fix can be null, for instance when the provider has
        // never produced one, and then null is returned.
        Location location = m_locationManager.getLastKnownLocation(m_provider);

        if (location != null) {
            //取得上次已知的位址
            addressTag = getAddress(location, context);

        }

        return addressTag;
    }

    //將經緯度轉成實際地址
    private static Address getAddress(Location location, Context context) {
        List<Address> addressList = null;
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        try {
            //自經緯度取得地址
            if (location != null) {
                // Asks Geocoder for at most one address.
                addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            }
        } catch (Exception e) {
            // Geocoder failures, such as an unavailable service, are caught and logged.
            // addressList stays null, so null is returned.
            e.printStackTrace();
        }
        if (addressList != null && !addressList.isEmpty() && addressList.get(0) != null) {
            return addressList.get(0);
        }
        return null;
    }

}
