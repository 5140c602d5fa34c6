/*
 * Builds and sends two kinds of train refund request from a list of passengers. portionRefund puts
 * every passenger's name and card number into one request, while partRefund uses only the first
 * passenger. Both take the order ID from the first list entry and return the train order API's
 * Observable unsubscribed.
 */
package com.syvovio.android.user.change;

import com.syvovio.android.business.train.PartRefundRequest;
import com.syvovio.android.business.train.PartRefundResponse;
import com.syvovio.android.business.train.PortionRefundRequest;
import com.syvovio.android.business.train.PortionRefundResponse;
import com.syvovio.android.business.train.PortionRefundTrain;
import com.syvovio.android.business.train.TrainOrderPassengerModel;
import com.syvovio.android.train.api.TrainOrderApi;

import java.util.ArrayList;

import rx.Observable;

public class TrainRefundService {

    public Observable<PortionRefundResponse> portionRefund(ArrayList<TrainOrderPassengerModel> refundList) {
        return TrainOrderApi.portionRefund(buildPortionRefundRequest(refundList));
    }

    private PortionRefundRequest buildPortionRefundRequest(ArrayList<TrainOrderPassengerModel> refundList) {
        PortionRefundRequest request = new PortionRefundRequest();
        // An empty list makes get(0) throw IndexOutOfBoundsException; the first entry's order ID
        // stands for the whole request.
        request.orderID = refundList.get(0).orderID;
        ArrayList<PortionRefundTrain> refundTrains = new ArrayList<>();
        PortionRefundTrain train;
        for(TrainOrderPassengerModel passenger:refundList) {
            train = new PortionRefundTrain();
            train.pCardNo = passenger.cardTypeNumber;
            train.pName = passenger.passengerName;
            refundTrains.add(train);
        }
        request.refundList = refundTrains;
        return request;
    }

    public Observable<PartRefundResponse> partRefund(ArrayList<TrainOrderPassengerModel> refundList) {
        return TrainOrderApi.partRefund(buildPartRefundRequest(refundList));
    }

    private PartRefundRequest buildPartRefundRequest(ArrayList<TrainOrderPassengerModel> refundList) {
        PartRefundRequest request = new PartRefundRequest();
        // Only element 0 is read, so passengers after the first are not sent.
        request.orderID = refundList.get(0).orderID;
        request.pCardNo = refundList.get(0).cardTypeNumber;
        request.pname = refundList.get(0).passengerName;
        return request;
    }
}
