package com.Obmebex.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart is stored as one RestOrderItem per restaurant, each owning OrderItem rows keyed by dish
 * id. Every call re-reads storage.
 */
public class Cart {

    /**
     * Get all orders from orders list
     *
     * @return list with orders
     */
    public static List getAll() {

        List<RestOrderItem> list = RestOrderItem.listAll(RestOrderItem.class);
        if (list == null)
            return new ArrayList();
        else
            return list;

    }

    /**
     * Get order for specified restaurant
     *
     * @return RestOrderItem, that associatet with specified restaurant
     */
    public static RestOrderItem getRestOrderItem(Restoran restoran) {
        if (restoran == null)
            return null;
        List<RestOrderItem> list = Cart.getAll();
        for (RestOrderItem roi : list) {
            if (roi.getRestId().equals(restoran.getId())) {
                return roi;
            }
        }
        return null;
    }

    /**
     * Get order position from RestOrderItem by dish
     *
     * @return specified odder
     */
    public static OrderItem getOrderItem(RestOrderItem restOrderItem, Dish dish) {
        if (restOrderItem == null || dish == null)
            return null;
        List<OrderItem> list = restOrderItem.getDishs();
        for (OrderItem o : list) {
            // Because matching is by dish_id, adding the same dish again reuses its row instead of
            // creating a duplicate.
            if (o.getDish_id().equals(dish.getDish_id())) {
                return o;
            }
        }
        return null;
    }

    /**
     * Add dish to order from restaurant. Check if order exist user addDishToRestOrderItem static method to
     * add dish
     */
    public static void addDish(Restoran restoran, Dish dish, int quantity) {
        if (restoran == null || dish == null)
            return;
        RestOrderItem restOrderItem = Cart.getRestOrderItem(restoran);
        // The first dish from a restaurant creates its order, copying prices, hours and delivery
        // data so later totals are read from the order alone.
        if (restOrderItem == null) {
            restOrderItem = new RestOrderItem();
            restOrderItem.setRestId(restoran.getId());
            restOrderItem.setRestName(restoran.getName());
            restOrderItem.setRestType(restoran.getKichen());
            restOrderItem.setMinPrice(restoran.getMin_price());
            restOrderItem.setFreeDeliveryPrice(restoran.getFree_delivery_price());
            restOrderItem.setDeliveryPrice(restoran.getDelivery_price());
            restOrderItem.setDeliveryId("1");
            restOrderItem.setTypedel(restoran.getTypedel());
            restOrderItem.setTimework_from(restoran.getTimework_from());
            restOrderItem.setTimework_to(restoran.getTimework_to());
            restOrderItem.setDay_off(restoran.getDay_off());
            restOrderItem.setTimedel(restoran.getTimedel());
            // Saved before any OrderItem is created, because each item links to this order.
            restOrderItem.save();
        }
        addDishToRestOrderItem(restOrderItem, dish, quantity);
    }

    private static void addDishToRestOrderItem(RestOrderItem restOrderItem, Dish dish, int quantity) {
        if (restOrderItem == null || dish == null)
            return;
        OrderItem orderItem = Cart.getOrderItem(restOrderItem, dish);
        if (orderItem == null) {
            orderItem = new OrderItem();
            orderItem.setDish_id(dish.getDish_id());
            orderItem.setPrice(dish.getDish_price());
            orderItem.setName(dish.getDish_name());
            orderItem.setQuant(quantity);
            orderItem.setRestOrderItem(restOrderItem);
            orderItem.setRestid(restOrderItem.getRestId());
            orderItem.save();
        } else {
            // Quantities add up: adding 2 and then 3 of one dish gives a single row with quantity
            // 5.
            orderItem.setQuant(orderItem.getQuant() + quantity);
            orderItem.save();
        }
    }

    /**
     * Remove only one dish from order. If oder not contains anoter dishs - remove all order.
     */
    public static void remDish(Restoran restoran, Dish dish) {
        if (restoran == null || dish == null)
            return;
        RestOrderItem restOrderItem = Cart.getRestOrderItem(restoran);
        if (restOrderItem == null)
            return;
        OrderItem orderItem = Cart.getOrderItem(restOrderItem, dish);
        // Removes the whole row, whatever its quantity; a dish already gone is left as it is.
        if (orderItem != null)
            orderItem.delete(); // remove dish

        // Dishes are re-read after the delete, so the order is dropped when its last dish goes.
        if (restOrderItem.getDishs().isEmpty()) { //cheak if order empty, if empty remove order
            restOrderItem.delete();
        }
    }

    /**
     * get all dish count in orderes
     *
     * @return count
     */
    public static int getCount() {
        // Counts distinct dish rows, not quantities: three portions of one dish count as 1.
        int count = 0;
        List<RestOrderItem> list = Cart.getAll();
        for (RestOrderItem restOrderItem : list) {
            count += restOrderItem.getDishs().size();
        }
        return count;
    }

    /**
     * Return total price of order
     */
    public static double getTotalSum(Context context) {
        return getSum() + getDeliverySum(context);
    }

    /**
     * Calculate summary for all dishs in all orders
     *
     * @return summary for no including delivery
     */
    public static double getSum() {
        double sum = 0;
        List<RestOrderItem> list = Cart.getAll();
        for (RestOrderItem restOrderItem : list) {
            sum += restOrderItem.getTotalPrice();
        }
        return sum;
    }

    /**
     * get Delivery summary of orders
     *
     * @return sum for delivery
     */
    public static double getDeliverySum(Context context) {
        // PAID always adds the delivery price. PAID_FREE adds it only below the free-delivery
        // threshold, e.g. a threshold of 500, goods worth 450 and delivery of 50 add 50, while
        // goods worth 500 add nothing. Other types add nothing.
        double sum = 0;
        List<RestOrderItem> list = Cart.getAll();
        for (RestOrderItem restOrderItem : list) {
            Restoran.DELIVERY_TYPE type = Restoran.getDeliveryType(restOrderItem.getTypedel(), context);
            if (type == Restoran.DELIVERY_TYPE.PAID) {
                sum += restOrderItem.getDeliveryPrice();
            }
            if (type == Restoran.DELIVERY_TYPE.PAID_FREE) {
                if (restOrderItem.getTotalPrice() < restOrderItem.getFreeDeliveryPrice()) {
                    sum += restOrderItem.getDeliveryPrice();
                }
            }
        }
        return sum;
    }

    /**
     * Ready only when every restaurant order reaches its minimum price. An empty cart counts as
     * ready.
     */
    public static boolean isReady(Context context) {
        List<RestOrderItem> list = Cart.getAll();
        for (RestOrderItem restOrderItem : list) {
            if (restOrderItem.getTotalPrice() < restOrderItem.getMinPrice()) {
                return false;
            }
        }
        return true;
    }

    public static void clear() {
        // Items are deleted before the orders they belong to.
        OrderItem.deleteAll(OrderItem.class);
        RestOrderItem.deleteAll(RestOrderItem.class);
    }



}
