/*
 * Builds paged hotel image-list requests and hands them to HotelRequests.fetchHotelPhotos,
 * returning the observable for the caller to subscribe to.
 */
package com.quaritia.android.hotel.query;

import com.veltatro.android.business.hotel.GetHotelImageListRequest2;
import com.veltatro.android.business.hotel.GetHotelImageListResponse2;
import com.veltatro.android.hotel.api.HotelRequests;

import rx.Observable;

public class HotelPageService {

    public GetHotelImageListRequest2 buildPageRequest(int hotelId, int pageIndex) {
        GetHotelImageListRequest2 request = new GetHotelImageListRequest2();
        request.hotelId = hotelId;
        request.pageIndex = pageIndex;
        // The page size is fixed at 20; pageIndex is passed through unchanged, so the caller
        // decides how pages are numbered.
        request.pageSize = 20;
        return request;
    }

    public Observable<GetHotelImageListResponse2> fetchPage(int hotelId, int page) {

        return HotelRequests.fetchHotelPhotos(buildPageRequest(hotelId, page));
    }
}
