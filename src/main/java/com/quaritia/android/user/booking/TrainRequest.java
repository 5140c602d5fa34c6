/*
 * Builds train refund requests from a list of order passengers and returns the TrainRequests
 * Observables. queryTrainOrders sends every passenger's card number and name, under the first
 * passenger's order id, to portionRefund. queryTrainPassengers sends only the first passenger to
 * partRefund. Both builders read element 0, so an empty list throws.
 */
package com.quaritia.android.user.booking;

import com.quaritia.android.business.train.PartRefundRequest2;
import com.quaritia.android.business.train.PartRefundResponse2;
import com.quaritia.android.business.train.PortionRefundItem;
import com.quaritia.android.business.train.PortionRefundRequest2;
import com.quaritia.android.business.train.PortionRefundResponse2;
import com.quaritia.android.business.train.TrainOrderPassengerModel;
import com.quaritia.android.train.request.TrainRequests;

import java.util.ArrayList;

import rx.Observable;

public class TrainRequest {

    public Observable<PortionRefundResponse2> queryTrainOrders(ArrayList<TrainOrderPassengerModel> passengerModels) {
        PortionRefundRequest2 request = buildOrderRequest(passengerModels);
        return TrainRequests.portionRefund(request);
    }

    private PortionRefundRequest2 buildOrderRequest(ArrayList<TrainOrderPassengerModel> passengerModels) {
        PortionRefundRequest2 request = new PortionRefundRequest2();
        // The order id comes from the first passenger only; later passengers' orderID values are
        // not checked.
        request.orderId = passengerModels.get(0).orderID;
        ArrayList<PortionRefundItem> list = new ArrayList<>();
        // One refund item per passenger, in list order; e.g. two passengers give a refundList of
        // two items holding their cardTypeNumber and passengerName.
        for (TrainOrderPassengerModel passengerModel : passengerModels) {
            PortionRefundItem item = new PortionRefundItem();
            item.pCardNo = passengerModel.cardTypeNumber;
            item.pName = passengerModel.passengerName;
            list.add(item);
        }
        request.refundList = list;    //退票的乘客列表
        return request;
    }

    public Observable<PartRefundResponse2> queryTrainPassengers(ArrayList<TrainOrderPassengerModel> orderPassengerModels) {
        PartRefundRequest2 request = buildPassengerRequest(orderPassengerModels);
        return TrainRequests.partRefund(request);
    }

    private PartRefundRequest2 buildPassengerRequest(ArrayList<TrainOrderPassengerModel> orderPassengerModels) {
        PartRefundRequest2 request = new PartRefundRequest2();
        // Only the first passenger's order id, card number and name are sent; any later entries
        // are ignored.
        request.orderId = orderPassengerModels.get(0).orderID;
        request.pCardNo = orderPassengerModels.get(0).cardTypeNumber;
        request.pName = orderPassengerModels.get(0).passengerName;
        return request;
    }
}
