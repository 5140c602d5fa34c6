/*
 * Builds two kinds of train refund requests from a list of order passengers and returns the
 * TrainApi Observables for the caller to subscribe to. portionRefundTrain sends every passenger's
 * name and card number under one order id. partRefund sends only the first passenger. Both
 * builders read element 0, so an empty list throws IndexOutOfBoundsException before any request is
 * made.
 */
package com.veltatro.android.user.change;

import com.veltatro.android.business.train.PartRefundRequest2;
import com.veltatro.android.business.train.PortionRefundRequest2;
import com.veltatro.android.business.train.RefundPassenger;
import com.veltatro.android.business.train.TrainNoDataResponse;
import com.veltatro.android.business.train.TrainOrderPassengerModel;
import com.veltatro.android.business.train.TrainVoidResponse;
import com.veltatro.android.train.api.TrainApi;

import java.util.ArrayList;

import rx.Observable;

public class TrainPassengerRepository {
    public Observable<TrainNoDataResponse> portionRefundTrain(ArrayList<TrainOrderPassengerModel> passengers) {
        return TrainApi.portionRefundTrain(buildTrainRequest(passengers));
    }

    public Observable<TrainVoidResponse> partRefund(ArrayList<TrainOrderPassengerModel> passengers) {
        return TrainApi.partRefund(buildPassengerRequest(passengers));
    }

    private PortionRefundRequest2 buildTrainRequest(ArrayList<TrainOrderPassengerModel> passengers) {
        PortionRefundRequest2 requestPost = new PortionRefundRequest2();
        // The order id comes from the first passenger only. Ids on later passengers are not
        // checked.
        requestPost.orderId = passengers.get(0).orderID;
        ArrayList<RefundPassenger> refundPassengers = new ArrayList<>();
        for (TrainOrderPassengerModel item : passengers) {
            RefundPassenger refundPassenger = new RefundPassenger();
            // Each passenger's card number and name are copied in list order, and duplicates are
            // kept.
            refundPassenger.pCardNo = item.cardTypeNumber;
            refundPassenger.pName = item.passengerName;
            refundPassengers.add(refundPassenger);
        }
        requestPost.refundList = refundPassengers;
        return requestPost;
    }

    private PartRefundRequest2 buildPassengerRequest(ArrayList<TrainOrderPassengerModel> passengers) {
        PartRefundRequest2 requestPost = new PartRefundRequest2();
        // Only the first passenger is sent. The rest of the list is ignored.
        requestPost.orderId = passengers.get(0).orderID;
        requestPost.pCardNo = passengers.get(0).cardTypeNumber;
        requestPost.pname = passengers.get(0).passengerName;
        return requestPost;
    }

}
