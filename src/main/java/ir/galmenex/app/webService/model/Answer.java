package ir.galmenex.app.webService.model;

public class Answer {
    private String name;
    private String phone;
    private String description;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return description;
    }
}
