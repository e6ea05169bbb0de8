/*
 * Turns order summaries into one flat list of mixed row objects for display. For each summary it
 * groups the goods items by their order code, then appends, per code, a GoodsOrderInfo header
 * followed by that code's items, and ends the summary with an OrderPayInfo row carrying amount,
 * status and id.
 */
package com.dravotec.world.view.personage.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderDataHelper {

    public static List<Object> getDataAfterHandle(List<OrderSummary> resultList) {
        List<Object> dataList = new ArrayList<>();
        for (OrderSummary orderSummary : resultList) {
            OrderPayInfo orderPayInfo = new OrderPayInfo();
            orderPayInfo.setBuyPrice(orderSummary.getBuyPrice());
            orderPayInfo.setOrderStat(orderSummary.getOrderStat());
            orderPayInfo.setId(orderSummary.getId());
            List<OrderGoodsItem> orderDetailList = orderSummary.getOrderDetailList();
            //组装商品列表
            Map<String, List<OrderGoodsItem>> orderGoodsMap = new HashMap<>();
            Map<String, GoodsOrderInfo> orderInfoMap = new HashMap<>();
            // Each item's id is overwritten with its summary's id, and a code's header takes its
            // status from the first item seen with that code. For items A1, B1, A2 the output is
            // header A, A1, A2, header B, B1 (or B first), then the pay row.
            for (OrderGoodsItem orderGoodsItem : orderDetailList) {
                String orderCode = orderGoodsItem.getOrder().getOrderCode();
                orderGoodsItem.setId(orderSummary.getId());
                List<OrderGoodsItem> goodsList = orderGoodsMap.get(orderCode);
                if (goodsList == null) {
                    goodsList = new ArrayList<>();
                    orderGoodsMap.put(orderCode, goodsList);
                }
                goodsList.add(orderGoodsItem);
                GoodsOrderInfo orderInfo = orderInfoMap.get(orderCode);
                if (orderInfo == null) {
                    orderInfo = new GoodsOrderInfo();
                    orderInfo.setOrderCode(orderCode);
                    orderInfo.setStatus(orderGoodsItem.getOrder().getStatus());
                    orderInfoMap.put(orderCode, orderInfo);
                }
            }
            // Code order follows HashMap iteration, not input order, so groups within one summary
            // may appear in any order.
            Set<String> keySet = orderGoodsMap.keySet();
            for (String orderCode : keySet) {
                dataList.add(orderInfoMap.get(orderCode));
                dataList.addAll(orderGoodsMap.get(orderCode));
            }
            dataList.add(orderPayInfo);
        }
        return dataList;
    }
}
