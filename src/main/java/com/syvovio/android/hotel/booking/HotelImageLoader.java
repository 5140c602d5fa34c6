/*
 * Builds a paged hotel image list request and passes it to HotelApi, returning the Observable that
 * call produces.
 */
package com.syvovio.android.hotel.booking;

import com.syvovio.android.business.hotel.GetHotelImageListRequest;
import com.syvovio.android.business.hotel.GetHotelImageListResponse;
import com.syvovio.android.hotel.api.HotelApi;

import rx.Observable;

public class HotelImageLoader {

    public GetHotelImageListRequest buildImageListRequest(int hotelId,int page){
        GetHotelImageListRequest request = new GetHotelImageListRequest();
        request.hotelId = hotelId;
        request.page = page;
        // The page size is fixed at 20, so callers choose only the hotel and the page number.
        request.pageSize = 20;
        return request;
    }

    public Observable<GetHotelImageListResponse> getHotelImageList(int hotelId,int page) {
        GetHotelImageListRequest request = buildImageListRequest(hotelId,page);
        return HotelApi.getHotelImageList(request);
    }
}
